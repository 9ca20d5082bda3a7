/*
 * Holds a single image address in imgUri; being Serializable, it can ride in an Intent extra or a
 * Bundle.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * A storefront image (the cover, or one of the restaurant images).
 */
public class CoversImageBase implements Serializable {

	private String imgUri;

	public String getImgUri() {
		return imgUri;
	}

	public void setImgUri(String imgUri) {
		this.imgUri = imgUri;
	}
}
