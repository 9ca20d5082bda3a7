/*
 * Holds one order line read from JSON: goods fields plus a nested list of
 * LifeOrderDetailPackageBean packages. destory walks that list and clears each package, and
 * getIconUrl asks the shared SwitchSettings instance whether to hand out the cover image URL.
 */
package com.calvenor.merchant.function.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.merchant.app.config.SwitchSettings;

import java.io.Serializable;
import java.util.List;

/**
 * 生活订单详情 -- 订单信息Bean
 * 
 */
public class LifeOrderDetailItemsBean implements Serializable {

	@JSONField(name = "id")
	private int id;

	@JSONField(name = "goodsName")
	private String goodsName; // 商品名称

	@JSONField(name = "goodsCategory")
	private int goodsCategory; // 商品类别

	@JSONField(name = "endAt")
	private String endAt; // 到期时间

	@JSONField(name = "shortDescript")
	private String shortDescript; // 描述

	@JSONField(name = "coverImgUrl")
	private String coverImgUrl; // 图标地址

	@JSONField(name = "coverBigImgUrl")
	private String coverBigImgUrl; // 图片大图地址

	@JSONField(name = "descript")
	private String descript; // 详细描述

	@JSONField(name = "itemNum")
	private int itemNum;

	@JSONField(name = "price")
	private float price; // 价格

	@JSONField(name = "rackRate")
	private float rackRate; // 原价

	/**
	 * shortDescription and shortDescript are separate keys and separate fields, so setting one
	 * leaves the other unchanged.
	 */
	@JSONField(name = "shortDescription")
	private String shortDescription;

	@JSONField(name = "goodsDetailPackage")
	private List<LifeOrderDetailPackageBean> goodsDetailPackage;

	
	/**
	 * Nulls every string field except goodsName and shortDescription, then clears and drops the
	 * package list if one exists. id, goodsCategory, itemNum, price and rackRate keep their
	 * values.
	 */
	public void destory(){
		endAt = null;
		shortDescript = null;
		coverImgUrl = null;
		coverBigImgUrl = null;
		descript = null;
		// The null check lets destory run on an item whose JSON had no goodsDetailPackage. Every
		// element must be non-null, or the loop throws NullPointerException.
		if(goodsDetailPackage != null){
			// Packages are cleared in place, so a list obtained earlier through
			// getGoodsDetailPackage still holds them, now with their contents nulled.
			for(LifeOrderDetailPackageBean bean: goodsDetailPackage){
				bean.destory();
			}
			goodsDetailPackage = null;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns null whenever SwitchSettings reports isWifiPicSwitchOn for this context; otherwise
	 * returns coverImgUrl, which may itself be null. The Context parameter keeps this method out
	 * of the bean properties, so it is not serialized.
	 */
	public String getIconUrl(Context context) {
		if (SwitchSettings.getInstance().isWifiPicSwitchOn(context)) {
			return null;
		}
		return coverImgUrl;
	}

	public int getGoodsCategory() {
		return goodsCategory;
	}

	public void setGoodsCategory(int goodsCategory) {
		this.goodsCategory = goodsCategory;
	}

	public String getEndAt() {
		return endAt;
	}

	public void setEndAt(String endAt) {
		this.endAt = endAt;
	}

	public String getShortDescript() {
		return shortDescript;
	}

	public void setShortDescript(String shortDescript) {
		this.shortDescript = shortDescript;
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

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public float getRackRate() {
		return rackRate;
	}

	public void setRackRate(float rackRate) {
		this.rackRate = rackRate;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public List<LifeOrderDetailPackageBean> getGoodsDetailPackage() {
		return goodsDetailPackage;
	}

	public void setGoodsDetailPackage(List<LifeOrderDetailPackageBean> goodsDetailPackage) {
		this.goodsDetailPackage = goodsDetailPackage;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

}
