/*
 * Holds one ImgListBase in the package-private field info, exposed through a plain getter and
 * setter.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

//店铺相关的图片信息
public class ReqStorefrontImgListBase implements Serializable {
	ImgListBase info;

	public ImgListBase getInfo() {
	
		return info;
	}

	public void setInfo(ImgListBase info) {
	
		this.info = info;
	}

}
