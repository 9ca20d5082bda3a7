package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * 生活订单详情 -- 套餐条目
 */
public class LifeOrderDetailPackageItemBean implements Serializable {

	/**
	 * Called by LifeOrderDetailPackageBean.destory; an item holds nothing to release.
	 */
	public void destory() {
	}
}
