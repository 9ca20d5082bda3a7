/*
 * Serializable wrapper that holds a single GoodsBase under the property named info.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

public class GoodsReqBase implements Serializable{

	GoodsBase info;

	public GoodsBase getInfo() {
		return info;
	}

	public void setInfo(GoodsBase info) {
		this.info = info;
	}
	
}
