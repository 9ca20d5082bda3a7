/*
 * Sorts image records into three separate lists: goods images, environment images and other
 * images. Img is the record type all three share. Each list stays null until its setter runs.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;
import java.util.List;

public class ImgListBase implements Serializable {

	/**
	 * Img is a non-static inner class, so every instance needs an enclosing ImgListBase. Each Img
	 * carries a hidden reference to that instance, and the enclosing object is serialized along
	 * with it.
	 */
	public class Img implements Serializable {
		int id;
		int storefrontId;
		String name;
		String imgUri;
		String bigImgUri;
		int imgCategory;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getStorefrontId() {
			return storefrontId;
		}

		public void setStorefrontId(int storefrontId) {
			this.storefrontId = storefrontId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImgUri() {
			return imgUri;
		}

		public void setImgUri(String imgUri) {
			this.imgUri = imgUri;
		}

		public String getBigImgUri() {
			return bigImgUri;
		}

		public void setBigImgUri(String bigImgUri) {
			this.bigImgUri = bigImgUri;
		}

		public int getImgCategory() {
			return imgCategory;
		}

		public void setImgCategory(int imgCategory) {
			this.imgCategory = imgCategory;
		}

	}

	/**
	 * The three lists are independent, and the same Img may sit in more than one. None of them is
	 * checked for null entries or duplicates.
	 */
	List<Img> goodsImgList;
	List<Img> environmentImgList;
	List<Img> otherImgList;

	public List<Img> getGoodsImgList() {
		return goodsImgList;
	}

	public void setGoodsImgList(List<Img> goodsImgList) {
		this.goodsImgList = goodsImgList;
	}

	public List<Img> getEnvironmentImgList() {
		return environmentImgList;
	}

	public void setEnvironmentImgList(List<Img> environmentImgList) {
		this.environmentImgList = environmentImgList;
	}

	public List<Img> getOtherImgList() {
		return otherImgList;
	}

	public void setOtherImgList(List<Img> otherImgList) {
		this.otherImgList = otherImgList;
	}

}
