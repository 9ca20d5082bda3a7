/*
 * Holds one item summary from JSON: the goods name, a float price, and small and large cover image
 * URLs.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 生活 -- 详单信息Bean
 * 
 */
public class LifeTransOrderItemBean implements Serializable {

	@JSONField(name = "goodsName")
	private String goodsName; // 商品名称

	@JSONField(name = "price")
	private float price; // 价格

	@JSONField(name = "coverImgUrl")
	private String coverImgUrl; // 图标地址

	@JSONField(name = "coverBigImgUrl")
	private String coverBigImgUrl; // 图片大图地址

	/**
	 * Nulls the three String fields but keeps price, so an object reused after destory still
	 * reports its old price. Unlike LifeOrderDetailItemsBean, it has no nested list to walk.
	 */
	public void destory() {
		goodsName = null;
		coverImgUrl = null;
		coverBigImgUrl = null;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public String getCoverBigImgUrl() {
		return coverBigImgUrl;
	}

	public void setCoverBigImgUrl(String coverBigImgUrl) {
		this.coverBigImgUrl = coverBigImgUrl;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

}
