/*
 * Holds one picture address in imgUri, the element type of GoodsBase's goodsImageList.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * One picture of a restaurant package, as stored on the server.
 */
public class GoodsImageBase implements Serializable {

	private String imgUri;

	public String getImgUri() {
		return imgUri;
	}

	public void setImgUri(String imgUri) {
		this.imgUri = imgUri;
	}
}
