/*
 * Mirrors one goods item as fastjson reads and writes it, nesting buy notices, package food
 * groups, images and the content part. The nested list fields have no initializer, so a goods item
 * read without them hands back null lists rather than empty ones.
 */
package com.calvenor.merchant.function.bean;

import com.calvenor.merchant.enter.bean.GoodsContentBase;

import java.io.Serializable;
import java.util.List;

/**
 * One goods item (a dish, a package or a deal). Prices are in cents, rackRate 0 means no original
 * price. status: 0 off the shelf, 1 on the shelf, 2 deleted. businessType 1 is catering.
 */
public class GoodsBase implements Serializable {

	private int id;
	private String goodsName;
	private String shortDescription;
	private String detailDescription;
	/**
	 * Sale price in cents: 1999 shows as 19.99.
	 */
	private int price;
	/**
	 * Original price in cents, the same unit as price, so 2599 against a price of 1999 is 25.99
	 * against 19.99.
	 */
	private int rackRate;
	/**
	 * Address of the cover picture as a plain string.
	 */
	private String goodsCoverImg;
	/**
	 * Defaults to 0 (off the shelf) until set or read from JSON.
	 */
	private int status;
	/**
	 * Defaults to 0, which is not the catering value 1.
	 */
	private int businessType;
	/**
	 * Each BuyNeedBean's type and index stay out of the JSON, so only the title and content of
	 * each notice are written.
	 */
	private List<BuyNeedBean> goodsBuyNoticeList;
	private GoodsContentBase goodsContentBase;
	private List<GoodsImageBase> goodsImageList;
	/**
	 * Food groups of a package, each with its own list of PackgeItemBase dishes.
	 */
	private List<GoodsPackageListBase> goodsPackageList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getRackRate() {
		return rackRate;
	}

	public void setRackRate(int rackRate) {
		this.rackRate = rackRate;
	}

	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}

	public void setGoodsCoverImg(String goodsCoverImg) {
		this.goodsCoverImg = goodsCoverImg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public List<BuyNeedBean> getGoodsBuyNoticeList() {
		return goodsBuyNoticeList;
	}

	public void setGoodsBuyNoticeList(List<BuyNeedBean> goodsBuyNoticeList) {
		this.goodsBuyNoticeList = goodsBuyNoticeList;
	}

	public GoodsContentBase getGoodsContentBase() {
		return goodsContentBase;
	}

	public void setGoodsContentBase(GoodsContentBase goodsContentBase) {
		this.goodsContentBase = goodsContentBase;
	}

	public List<GoodsImageBase> getGoodsImageList() {
		return goodsImageList;
	}

	public void setGoodsImageList(List<GoodsImageBase> goodsImageList) {
		this.goodsImageList = goodsImageList;
	}

	public List<GoodsPackageListBase> getGoodsPackageList() {
		return goodsPackageList;
	}

	public void setGoodsPackageList(List<GoodsPackageListBase> goodsPackageList) {
		this.goodsPackageList = goodsPackageList;
	}
}
