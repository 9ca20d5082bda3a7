/*
 * Holds a summary read from JSON: cash earnings, today's income, an amount that cannot be
 * withdrawn, a QR code URL and a nested StorefrontInfo record. The top-level fields carry explicit
 * fastjson JSONField names, while StorefrontInfo relies on its getter and setter names for its
 * JSON keys. Absent numbers stay at 0 or 0.0, and absent strings and the nested record stay null.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LifeAssetSummaryInfo implements Serializable {
	/**
	 * StorefrontInfo is a non-static inner class, so creating one needs an enclosing
	 * LifeAssetSummaryInfo instance. It has no JSONField annotations, so its JSON keys come from
	 * its bean property names, and renaming a getter or setter changes the key that is read or
	 * written.
	 */
	public class StorefrontInfo implements Serializable {

		/**
		 * The identifiers are int, so a value above Integer.MAX_VALUE (2147483647) cannot be held.
		 */
		private int id;
		private int uid;
		private String personInCharge;
		private String telephone;
		private String storefrontName;
		private String shortDescription;
		private String detailDescription;
		private String storefrontNo;
		private String landline;
		private String openTime;
		private int businessType;
		private int businessSubType;
		/**
		 * createAt and modifyAt are kept as strings exactly as received, and no date parsing
		 * happens here.
		 */
		private String createAt;
		private String modifyAt;
		/**
		 * The property names sattlementCycle and sattlementDiscount are the JSON keys as written,
		 * so incoming data must use that exact spelling for these fields to be filled.
		 */
		private String sattlementCycle;
		private int sattlementDiscount;
		private String status;
		private int consumptionPerPerson;
		private String coversImage;
		private String storefrontSituationBase;
		private int distance;
		private String storefrontLocationBase;
		/**
		 * restaurantImageList is typed as one String rather than a collection.
		 */
		private String restaurantImageList;
		/**
		 * hasFavorites, isAdvertised and isPrompted are plain ints, not booleans. Their accessors
		 * follow int naming such as getIsAdvertised, so the keys are isAdvertised and isPrompted
		 * rather than advertised or prompted.
		 */
		private int hasFavorites;
		private int isAdvertised;
		private int isPrompted;
		private String thumbnailPicUrl;
		private int photoCount;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public String getPersonInCharge() {
			return personInCharge;
		}

		public void setPersonInCharge(String personInCharge) {
			this.personInCharge = personInCharge;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getStorefrontName() {
			return storefrontName;
		}

		public void setStorefrontName(String storefrontName) {
			this.storefrontName = storefrontName;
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

		public String getStorefrontNo() {
			return storefrontNo;
		}

		public void setStorefrontNo(String storefrontNo) {
			this.storefrontNo = storefrontNo;
		}

		public String getLandline() {
			return landline;
		}

		public void setLandline(String landline) {
			this.landline = landline;
		}

		public String getOpenTime() {
			return openTime;
		}

		public void setOpenTime(String openTime) {
			this.openTime = openTime;
		}

		public int getBusinessType() {
			return businessType;
		}

		public void setBusinessType(int businessType) {
			this.businessType = businessType;
		}

		public int getBusinessSubType() {
			return businessSubType;
		}

		public void setBusinessSubType(int businessSubType) {
			this.businessSubType = businessSubType;
		}

		public String getCreateAt() {
			return createAt;
		}

		public void setCreateAt(String createAt) {
			this.createAt = createAt;
		}

		public String getModifyAt() {
			return modifyAt;
		}

		public void setModifyAt(String modifyAt) {
			this.modifyAt = modifyAt;
		}

		public String getSattlementCycle() {
			return sattlementCycle;
		}

		public void setSattlementCycle(String sattlementCycle) {
			this.sattlementCycle = sattlementCycle;
		}

		public int getSattlementDiscount() {
			return sattlementDiscount;
		}

		public void setSattlementDiscount(int sattlementDiscount) {
			this.sattlementDiscount = sattlementDiscount;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getConsumptionPerPerson() {
			return consumptionPerPerson;
		}

		public void setConsumptionPerPerson(int consumptionPerPerson) {
			this.consumptionPerPerson = consumptionPerPerson;
		}

		public String getCoversImage() {
			return coversImage;
		}

		public void setCoversImage(String coversImage) {
			this.coversImage = coversImage;
		}

		public String getStorefrontSituationBase() {
			return storefrontSituationBase;
		}

		public void setStorefrontSituationBase(String storefrontSituationBase) {
			this.storefrontSituationBase = storefrontSituationBase;
		}

		public int getDistance() {
			return distance;
		}

		public void setDistance(int distance) {
			this.distance = distance;
		}

		public String getStorefrontLocationBase() {
			return storefrontLocationBase;
		}

		public void setStorefrontLocationBase(String storefrontLocationBase) {
			this.storefrontLocationBase = storefrontLocationBase;
		}

		public String getRestaurantImageList() {
			return restaurantImageList;
		}

		public void setRestaurantImageList(String restaurantImageList) {
			this.restaurantImageList = restaurantImageList;
		}

		public int getHasFavorites() {
			return hasFavorites;
		}

		public void setHasFavorites(int hasFavorites) {
			this.hasFavorites = hasFavorites;
		}

		public int getIsAdvertised() {
			return isAdvertised;
		}

		public void setIsAdvertised(int isAdvertised) {
			this.isAdvertised = isAdvertised;
		}

		public int getIsPrompted() {
			return isPrompted;
		}

		public void setIsPrompted(int isPrompted) {
			this.isPrompted = isPrompted;
		}

		public String getThumbnailPicUrl() {
			return thumbnailPicUrl;
		}

		public void setThumbnailPicUrl(String thumbnailPicUrl) {
			this.thumbnailPicUrl = thumbnailPicUrl;
		}

		public int getPhotoCount() {
			return photoCount;
		}

		public void setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
		}
	}

	/**
	 * The JSONField names match the field names, so the wire keys stay fixed even if these private
	 * fields are renamed.
	 */
	@JSONField(name = "cashEarnings")
	private double cashEarnings;
	@JSONField(name = "storefront")
	private StorefrontInfo storefront;
	@JSONField(name = "todayIncome")
	private double todayIncome;
	/**
	 * cannotWithdrawCash is a separate amount and is never subtracted from cashEarnings within
	 * this class.
	 */
	@JSONField(name = "cannotWithdrawCash")
	private double cannotWithdrawCash;
	@JSONField(name = "tenantQRCodeUrl")
	private String tenantQRCodeUrl;

	public String getTenantQRCodeUrl() {
		return tenantQRCodeUrl;
	}

	public void setTenantQRCodeUrl(String tenantQRCodeUrl) {
		this.tenantQRCodeUrl = tenantQRCodeUrl;
	}

	public double getTodayIncome() {
		return todayIncome;
	}

	public void setTodayIncome(double todayIncome) {
		this.todayIncome = todayIncome;
	}

	/**
	 * Returns the held StorefrontInfo itself, so changes made through it change this summary.
	 */
	public StorefrontInfo getStorefront() {
		return storefront;
	}

	public void setStorefront(StorefrontInfo storefront) {
		this.storefront = storefront;
	}

	public double getCashEarnings() {
		return cashEarnings;
	}

	public double getCannotWithdrawCash() {
		return cannotWithdrawCash;
	}

	public void setCannotWithdrawCash(double cannotWithdrawCash) {
		this.cannotWithdrawCash = cannotWithdrawCash;
	}

	public void setCashEarnings(double cashEarnings) {
		this.cashEarnings = cashEarnings;
	}

}
