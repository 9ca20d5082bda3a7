/*
 * Serializable wrapper that carries a list of GoodsBase entries under the property info.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsReqListBase implements Serializable {
	List<GoodsBase> info;

	public List<GoodsBase> getInfo() {
		return info;
	}

	public void setInfo(List<GoodsBase> info) {
		this.info = info;
	}

}
