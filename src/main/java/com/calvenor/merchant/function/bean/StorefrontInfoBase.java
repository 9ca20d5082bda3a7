/*
 * Holds the data for one storefront as a plain mutable object: identity and numbering, contact
 * details, descriptions, business classification, bank account details, display flags, and nested
 * objects for cover images, situation and location. Each field is package-private with a public
 * getter and setter that only store or return the value, so nothing is validated, converted or
 * copied here. Classes in the same package can also read and write the fields directly, bypassing
 * the accessors. Unset int and double fields read as 0 and 0.0, and unset references read as null,
 * so a caller cannot tell "never set" from a real zero.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Serializable, so Java serialization of an instance also walks the cover image, situation,
 * location and image list when they are non-null, and those objects must then be serializable too
 * for it to succeed.
 */
public class StorefrontInfoBase implements Serializable
{
	int id;

	String uid;

	String activityHeader;

	String personInCharge;

	String telephone;

	String storefrontName;

	String shortDescription;

	String detailDescription;

	String storefrontNo;

	String landline;

	String openTime;

	/**
	 * Kept as a String, like photoCount and virtualPointsRate, so any numeric use has to parse it
	 * and cope with null or non-numeric text.
	 */
	String distance;

	/**
	 * This field and isAdvertised, isPrompted and hasFavorites are Strings, not booleans, so
	 * callers compare text and must allow for null; no accepted values are checked in this class.
	 */
	String inActivity;

	int businessType;

	int businessSubType;

	/**
	 * Both timestamps are plain text with no format imposed, and modifyAt is not touched by any
	 * other setter, so it changes only when set explicitly.
	 */
	String createAt;

	String modifyAt;

	double sattlementDiscount;

	/**
	 * Reads 0 on a fresh instance; the meaning of each status value is not defined in this class.
	 */
	int status;

	double consumptionPerPerson;
	
	String isAdvertised;
	
	String isPrompted;
	
	String thumbnailPicUrl;
	
	String virtualPointsRate;
	
	String bankId;
	
	String bankSubName;
	
	String bankCardNo;
	
	String bankCardRealName;
	
	String activityId;
	
	int storefrontType;
	
	String storeFrontApplyId;
	
	String photoCount;
	
	String mapImgUrl;
	
	String mtiCode;
	
	 String referrerPhone;
	
	String hasFavorites;
	
	/**
	 * These accessors sit among the field declarations; bankCardAccountType and the nested-object
	 * fields are declared below them, with their accessors further down.
	 */
	public String getHasFavorites()
	{
		return hasFavorites;
	}

	public void setHasFavorites(String hasFavorites)
	{
		this.hasFavorites = hasFavorites;
	}
	

	public String getBankCardNo()
	{
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo)
	{
		this.bankCardNo = bankCardNo;
	}

	public String getBankCardRealName()
	{
		return bankCardRealName;
	}

	public void setBankCardRealName(String bankCardRealName)
	{
		this.bankCardRealName = bankCardRealName;
	}

	String bankCardAccountType;

	/**
	 * A single cover image held apart from restaurantImageList; this class does not keep the two
	 * in step.
	 */
	CoversImageBase coversImage;
	
	StorefrontSituationBase  storefrontSituationBase;

	StorefrontLocationBase storefrontLocationBase;
	
	/**
	 * The setter stores the caller's list reference itself, so later changes to that list show
	 * through getRestaurantImageList; it is null until set.
	 */
	List<CoversImageBase> restaurantImageList;

	public int getId()
	{
		return id;
	}

	/**
	 * No check is made on the id, and 0 is also what a fresh instance reports before this is
	 * called.
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getActivityHeader()
	{
		return activityHeader;
	}

	public void setActivityHeader(String activityHeader)
	{
		this.activityHeader = activityHeader;
	}

	public String getPersonInCharge()
	{
		return personInCharge;
	}

	public void setPersonInCharge(String personInCharge)
	{
		this.personInCharge = personInCharge;
	}

	public String getTelephone()
	{
		return telephone;
	}

	public void setTelephone(String telephone)
	{
		this.telephone = telephone;
	}

	public String getStorefrontName()
	{
		return storefrontName;
	}

	public void setStorefrontName(String storefrontName)
	{
		this.storefrontName = storefrontName;
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	public void setShortDescription(String shortDescription)
	{
		this.shortDescription = shortDescription;
	}

	public String getDetailDescription()
	{
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription)
	{
		this.detailDescription = detailDescription;
	}

	public String getStorefrontNo()
	{
		return storefrontNo;
	}

	public void setStorefrontNo(String storefrontNo)
	{
		this.storefrontNo = storefrontNo;
	}

	public String getLandline()
	{
		return landline;
	}

	public void setLandline(String landline)
	{
		this.landline = landline;
	}

	public String getOpenTime()
	{
		return openTime;
	}

	public void setOpenTime(String openTime)
	{
		this.openTime = openTime;
	}

	public String getInActivity()
	{
		return inActivity;
	}

	public void setInActivity(String inActivity)
	{
		this.inActivity = inActivity;
	}

	public int getBusinessType()
	{
		return businessType;
	}

	public void setBusinessType(int businessType)
	{
		this.businessType = businessType;
	}

	public int getBusinessSubType()
	{
		return businessSubType;
	}

	public void setBusinessSubType(int businessSubType)
	{
		this.businessSubType = businessSubType;
	}

	public String getCreateAt()
	{
		return createAt;
	}

	public void setCreateAt(String createAt)
	{
		this.createAt = createAt;
	}

	public String getModifyAt()
	{
		return modifyAt;
	}

	public void setModifyAt(String modifyAt)
	{
		this.modifyAt = modifyAt;
	}

	public double getSattlementDiscount()
	{
		return sattlementDiscount;
	}

	/**
	 * Stores the double as given, with no range enforced, so negative values or values above 1 are
	 * accepted alike.
	 */
	public void setSattlementDiscount(double sattlementDiscount)
	{
		this.sattlementDiscount = sattlementDiscount;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public double getConsumptionPerPerson()
	{
		return consumptionPerPerson;
	}

	public void setConsumptionPerPerson(double consumptionPerPerson)
	{
		this.consumptionPerPerson = consumptionPerPerson;
	}

	public CoversImageBase getCoversImage()
	{
		return coversImage;
	}

	public void setCoversImage(CoversImageBase coversImage)
	{
		this.coversImage = coversImage;
	}

	public StorefrontSituationBase getStorefrontSituationBase()
	{
		return storefrontSituationBase;
	}

	public void setStorefrontSituationBase(StorefrontSituationBase storefrontSituationBase)
	{
		this.storefrontSituationBase = storefrontSituationBase;
	}

	public String getDistance()
	{
		return distance;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}

	public StorefrontLocationBase getStorefrontLocationBase()
	{
		return storefrontLocationBase;
	}

	public void setStorefrontLocationBase(StorefrontLocationBase storefrontLocationBase)
	{
		this.storefrontLocationBase = storefrontLocationBase;
	}

	public List<CoversImageBase> getRestaurantImageList()
	{
		return restaurantImageList;
	}

	public void setRestaurantImageList(List<CoversImageBase> restaurantImageList)
	{
		this.restaurantImageList = restaurantImageList;
	}

	public String getIsAdvertised()
	{
		return isAdvertised;
	}

	public void setIsAdvertised(String isAdvertised)
	{
		this.isAdvertised = isAdvertised;
	}

	public String getIsPrompted()
	{
		return isPrompted;
	}

	public void setIsPrompted(String isPrompted)
	{
		this.isPrompted = isPrompted;
	}

	public String getThumbnailPicUrl()
	{
		return thumbnailPicUrl;
	}

	public void setThumbnailPicUrl(String thumbnailPicUrl)
	{
		this.thumbnailPicUrl = thumbnailPicUrl;
	}

	public String getVirtualPointsRate()
	{
		return virtualPointsRate;
	}

	public void setVirtualPointsRate(String virtualPointsRate)
	{
		this.virtualPointsRate = virtualPointsRate;
	}

	public String getBankId()
	{
		return bankId;
	}

	public void setBankId(String bankId)
	{
		this.bankId = bankId;
	}

	public String getBankCardAccountType()
	{
		return bankCardAccountType;
	}

	public void setBankCardAccountType(String bankCardAccountType)
	{
		this.bankCardAccountType = bankCardAccountType;
	}

	public String getBankSubName()
	{
		return bankSubName;
	}

	public void setBankSubName(String bankSubName)
	{
		this.bankSubName = bankSubName;
	}

	public String getActivityId()
	{
		return activityId;
	}

	public void setActivityId(String activityId)
	{
		this.activityId = activityId;
	}

	public int getStorefrontType()
	{
		return storefrontType;
	}

	public void setStorefrontType(int storefrontType)
	{
		this.storefrontType = storefrontType;
	}

	public String getStoreFrontApplyId()
	{
		return storeFrontApplyId;
	}

	public void setStoreFrontApplyId(String storeFrontApplyId)
	{
		this.storeFrontApplyId = storeFrontApplyId;
	}

	public String getPhotoCount()
	{
		return photoCount;
	}

	public void setPhotoCount(String photoCount)
	{
		this.photoCount = photoCount;
	}

	public String getMapImgUrl()
	{
		return mapImgUrl;
	}

	public void setMapImgUrl(String mapImgUrl)
	{
		this.mapImgUrl = mapImgUrl;
	}

	public String getMtiCode()
	{
		return mtiCode;
	}

	public void setMtiCode(String mtiCode)
	{
		this.mtiCode = mtiCode;
	}

	public String getReferrerPhone()
	{
		return referrerPhone;
	}

	/**
	 * Stored as text with no format check, as are telephone and landline.
	 */
	public void setReferrerPhone(String referrerPhone)
	{
		this.referrerPhone = referrerPhone;
	}
}
