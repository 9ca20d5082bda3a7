/*
 * Holds the detail of one order and its goods as parsed from JSON: order and review status, price,
 * storefront location and contact, payment info, two lists of item beans, and point-related
 * values. deinit drops the text fields and nested references after asking payInfo and every order
 * item to release their own state, so the getters for those fields return null afterwards.
 * getIconUrl chooses between the two cover images by network type.
 */
package com.calvenor.merchant.function.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.dk.frame.utils.NetworkStatus;

import java.io.Serializable;
import java.util.List;

public class RspOrderDetailBean implements Serializable {

	@JSONField(name = "orderStatus")
	private int orderStatus;
	
	@JSONField(name = "praiseStatus")
	private int praiseStatus;
	
	@JSONField(name = "price")
	private float price; // 商品现价，float

	@JSONField(name = "sales")
	private int sales; // 销量，int

	@JSONField(name = "shortDescript")
	private String shortDescript; // 商品描述，string

	@JSONField(name = "detailDescript")
	private String detailDescript; // 商品详细描述，string

	@JSONField(name = "coverImgUrl")
	private String coverImgUrl; //列表图片

	@JSONField(name = "coverBigImgUrl")
	private String coverBigImgUrl; // 封面图，string

	@JSONField(name = "star")
	private String star; // 评星分数，string

	@JSONField(name = "storefrontName")
	private String storefrontName; // 店铺名称，string

	@JSONField(name = "storefrontId")
	private int storefrontId; // 店铺ID，int

	@JSONField(name = "address")
	private String address; // 店铺地址，string

	@JSONField(name = "phone")
	private String phone; // 商品联系电话，string

	/**
	 * Both coordinates default to 0.0 when absent, which is a valid location rather than a missing
	 * marker.
	 */
	@JSONField(name = "longitude")
	private double longitude; // 店铺经度,double

	@JSONField(name = "latitude")
	private double latitude; // 店铺纬度,double


	@JSONField(name = "payInfo")
	private LifeGoodsDetailPayInfoBean payInfo;



	/**
	 * Items bound from orderItems; deinit releases these.
	 */
	@JSONField(name = "orderItems")
	private List<LifeOrderDetailItemsBean> orderItems;

	/**
	 * Same element type as orderItems, but bound from the separate goodsDetail key.
	 */
	@JSONField(name = "goodsDetail")
	private List<LifeOrderDetailItemsBean> goodsDetail;


	/**
	 * A float whose scale, fraction or percent, is not fixed by this class.
	 */
	@JSONField(name = "brokerRewardPointsPayPercent")
	private float brokerRewardPointsPayPercent;


	@JSONField(name = "isLockPoints")
	private int isLockPoints; //是否锁定消费积分 1:是 0:否

	/**
	 * Bound from consumptionPoints, so the JSON key and the field name differ; getPoints and
	 * setPoints expose it.
	 */
	@JSONField(name = "consumptionPoints")
	private int points; //积分

	@JSONField(name = "virtualPoints")
	private int virtualPoints;
	
	@JSONField(name = "businessType")
	private int businessType;
	
	/**
	 * Clears the string fields and releases nested beans. payInfo.deinit() runs before the
	 * reference is nulled, so the nested bean can free its own fields, and destory() runs on each
	 * order item before the list is dropped. The null checks skip an absent payInfo or orderItems,
	 * while a null element inside orderItems throws NullPointerException. Numeric fields keep
	 * their values.
	 */
	public void deinit() {
		storefrontName = null;
		address = null;
		shortDescript = null;
		detailDescript = null;
		coverImgUrl = null;
		coverBigImgUrl = null;
		phone = null;
		if (payInfo != null) {
			payInfo.deinit();
			payInfo = null;
		}
		if (orderItems != null) {
			for (LifeOrderDetailItemsBean bean : orderItems) {
				bean.destory();
			}
			orderItems = null;
		}
	}

	/**
	 * Returns coverBigImgUrl when NetworkStatus.isWifiAvailable(ctx) is true and coverImgUrl
	 * otherwise; for example, on a mobile-data connection the list image is returned. Either
	 * result may be null if its key was absent or deinit has run.
	 */
	public String getIconUrl(Context ctx) {
		if (NetworkStatus.isWifiAvailable(ctx)) {
			return coverBigImgUrl;
		} else {
			return coverImgUrl;
		}
	}

	public String getStorefrontName() {
	
		return storefrontName;
	}

	public void setStorefrontName(String storefrontName) {
	
		this.storefrontName = storefrontName;
	}

	public int getStorefrontId() {
	
		return storefrontId;
	}

	public void setStorefrontId(int storefrontId) {
	
		this.storefrontId = storefrontId;
	}

	public String getAddress() {
	
		return address;
	}

	public void setAddress(String address) {
	
		this.address = address;
	}

	public double getLongitude() {
	
		return longitude;
	}

	public void setLongitude(double longitude) {
	
		this.longitude = longitude;
	}

	public double getLatitude() {
	
		return latitude;
	}

	public void setLatitude(double latitude) {
	
		this.latitude = latitude;
	}

	public String getShortDescript() {
	
		return shortDescript;
	}

	public void setShortDescript(String shortDescript) {
	
		this.shortDescript = shortDescript;
	}

	public String getDetailDescript() {
	
		return detailDescript;
	}

	public void setDetailDescript(String detailDescript) {
	
		this.detailDescript = detailDescript;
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

	public String getPhone() {
	
		return phone;
	}

	public void setPhone(String phone) {
	
		this.phone = phone;
	}

	public int getOrderStatus() {
	
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
	
		this.orderStatus = orderStatus;
	}

	public int getPraiseStatus() {
	
		return praiseStatus;
	}

	public void setPraiseStatus(int praiseStatus) {
	
		this.praiseStatus = praiseStatus;
	}

	public int getSales() {
	
		return sales;
	}

	public void setSales(int sales) {
	
		this.sales = sales;
	}

	public float getPrice() {
	
		return price;
	}

	public void setPrice(float price) {
	
		this.price = price;
	}

	public String getStar() {
	
		return star;
	}

	public void setStar(String star) {
	
		this.star = star;
	}

	public List<LifeOrderDetailItemsBean> getOrderItems() {
	
		return orderItems;
	}

	public void setOrderItems(List<LifeOrderDetailItemsBean> orderItems) {
	
		this.orderItems = orderItems;
	}

	public LifeGoodsDetailPayInfoBean getPayInfo() {
	
		return payInfo;
	}

	public void setPayInfo(LifeGoodsDetailPayInfoBean payInfo) {
	
		this.payInfo = payInfo;
	}

	public List<LifeOrderDetailItemsBean> getGoodsDetail() {
	
		return goodsDetail;
	}

	public void setGoodsDetail(List<LifeOrderDetailItemsBean> goodsDetail) {
	
		this.goodsDetail = goodsDetail;
	}

	public float getBrokerRewardPointsPayPercent() {
	
		return brokerRewardPointsPayPercent;
	}

	public void setBrokerRewardPointsPayPercent(float brokerRewardPointsPayPercent) {
	
		this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
	}

	public int getIsLockPoints() {
		
		return isLockPoints;
	}

	public void setIsLockPoints(int isLockPoints) {
	
		this.isLockPoints = isLockPoints;
	}

	/**
	 * Returns the value read from consumptionPoints.
	 */
	public int getPoints() {
	
		return points;
	}

	public void setPoints(int points) {
	
		this.points = points;
	}

	public int getVirtualPoints() {
	
		return virtualPoints;
	}

	public void setVirtualPoints(int virtualPoints) {
	
		this.virtualPoints = virtualPoints;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	
	
}
