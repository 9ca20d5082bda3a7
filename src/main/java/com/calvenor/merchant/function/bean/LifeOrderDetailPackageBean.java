/*
 * Holds one package of an order detail, read from JSON: a name, a short description and a nested
 * list of LifeOrderDetailPackageItemBean entries.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 生活订单详情 -- 套餐信息
 * 
 */
public class LifeOrderDetailPackageBean implements Serializable {

	@JSONField(name = "name")
	private String name;

	@JSONField(name = "shortDescription")
	private String shortDescription;

	@JSONField(name = "goodsDetailPackageItem")
	private List<LifeOrderDetailPackageItemBean> goodsDetailPackageItem;

	/**
	 * Nulls name and, when the item list exists, calls destory on every item before dropping the
	 * list. shortDescription is kept, and a null element in the list would throw
	 * NullPointerException.
	 */
	public void destory() {
		name = null;
		if (goodsDetailPackageItem != null) {
			for (LifeOrderDetailPackageItemBean bean : goodsDetailPackageItem) {
				bean.destory();
			}
			goodsDetailPackageItem = null;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LifeOrderDetailPackageItemBean> getGoodsDetailPackageItem() {
		return goodsDetailPackageItem;
	}

	public void setGoodsDetailPackageItem(List<LifeOrderDetailPackageItemBean> goodsDetailPackageItem) {
		this.goodsDetailPackageItem = goodsDetailPackageItem;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
}
