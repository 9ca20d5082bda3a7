/*
 * Carries a store application status as a data object: a numeric status, three step flags, a
 * nested record of storefront, corporation and licence details, and a nested record of user-level
 * binding data. fastjson maps JSON keys to these fields through the @JSONField names, and every
 * key here matches its field name, so renaming a Java field or accessor leaves the JSON keys
 * unchanged as long as the annotation stays. The nested types are inner classes, so each instance
 * is bound to an enclosing StoreStatusBean. No method computes or checks anything; each accessor
 * reads or writes one field.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Holds no logic, so no combination of status and flag values is rejected, and missing keys simply
 * leave Java defaults.
 */
public class StoreStatusBean implements Serializable {

    /**
     * An int, so an absent key leaves 0 and cannot be told apart from a real 0; no constants in
     * this class give the values meaning.
     */
    @JSONField(name = "applyStatus")
    private int applyStatus;

    /**
     * Null when the payload has no storefrontApplyData key, so callers must check it before
     * reading any of its fields.
     */
    @JSONField(name = "storefrontApplyData")
    private Bean storefrontApplyData;

    /**
     * The three step flags are independent booleans that default to false; nothing here keeps them
     * in order (thirdStepCompleted may be true while firstStepCompleted is false) or ties them to
     * applyStatus.
     */
    @JSONField(name = "firstStepCompleted")
    private boolean firstStepCompleted;

    @JSONField(name = "secondStepCompleted")
    private boolean secondStepCompleted;

    @JSONField(name = "thirdStepCompleted")
    private boolean thirdStepCompleted;

    /**
     * Null when the key is absent, like storefrontApplyData.
     */
    @JSONField(name = "userCommon")
    private Common userCommon;

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Bean getStorefrontApplyData() {
        return storefrontApplyData;
    }

    public void setStorefrontApplyData(Bean storefrontApplyData) {
        this.storefrontApplyData = storefrontApplyData;
    }

    /**
     * Boolean accessors use the is prefix, so bean introspection names the property
     * firstStepCompleted, matching the annotation key.
     */
    public boolean isFirstStepCompleted() {
        return firstStepCompleted;
    }

    public void setFirstStepCompleted(boolean firstStepCompleted) {
        this.firstStepCompleted = firstStepCompleted;
    }

    public boolean isSecondStepCompleted() {
        return secondStepCompleted;
    }

    public void setSecondStepCompleted(boolean secondStepCompleted) {
        this.secondStepCompleted = secondStepCompleted;
    }

    public boolean isThirdStepCompleted() {
        return thirdStepCompleted;
    }

    public void setThirdStepCompleted(boolean thirdStepCompleted) {
        this.thirdStepCompleted = thirdStepCompleted;
    }

    public Common getUserCommon() {
        return userCommon;
    }

    public void setUserCommon(Common userCommon) {
        this.userCommon = userCommon;
    }


    /**
     * Inner (non-static) class: code outside StoreStatusBean must create it as outer.new Common(),
     * and Java serialization of a Common also writes its enclosing StoreStatusBean, which is why
     * the outer class must stay Serializable.
     */
    public class Common implements Serializable {
        /**
         * String fields here default to null when the key is absent, unlike the boolean below,
         * which defaults to false.
         */
        @JSONField(name = "mtiCode")
        private String mtiCode;

        /**
         * The getter is isMtiBindStatus(), which by bean naming maps to the property
         * "mtiBindStatus". A missing key reads as false.
         */
        @JSONField(name = "mtiBindStatus")
        private boolean mtiBindStatus;

        /**
         * Kept as text, so leading zeros or a plus sign survive parsing; no format check is done
         * here.
         */
        @JSONField(name = "referrerPhone")
        private String referrerPhone;

        public String getMtiCode() {
            return mtiCode;
        }

        public void setMtiCode(String mtiCode) {
            this.mtiCode = mtiCode;
        }

        public boolean isMtiBindStatus() {
            return mtiBindStatus;
        }

        public void setMtiBindStatus(boolean mtiBindStatus) {
            this.mtiBindStatus = mtiBindStatus;
        }

        public String getReferrerPhone() {
            return referrerPhone;
        }

        public void setReferrerPhone(String referrerPhone) {
            this.referrerPhone = referrerPhone;
        }
    }

    /**
     * Inner class like Common: a flat set of storefront, corporation and licence fields with no
     * nested objects and no checks across fields.
     */
    public class Bean implements Serializable {
        /**
         * Numeric identifiers default to 0 when their key is absent, so a 0 id cannot be told
         * apart from a missing one.
         */
        @JSONField(name = "id")
        private int id;

        @JSONField(name = "uid")
        private int uid;

        /**
         * Type codes such as businessType and businessSubType are raw ints; this class maps no
         * number to a meaning and does not check that a subtype fits its type.
         */
        @JSONField(name = "businessType")
        private int businessType;

        @JSONField(name = "businessSubType")
        private int businessSubType;

        @JSONField(name = "storefrontName")
        private String storefrontName;

        @JSONField(name = "storefrontType")
        private int storefrontType;

        @JSONField(name = "telephone")
        private String telephone;

        @JSONField(name = "merchantPhone")
        private String merchantPhone;

        /**
         * referrerUid is numeric while Common.referrerPhone is text; they are separate keys and
         * neither is derived from the other.
         */
        @JSONField(name = "referrerUid")
        private int referrerUid;

        @JSONField(name = "corporationName")
        private String corporationName;

        /**
         * The card type code and the card number are separate fields; the number is a String, so
         * letters or leading zeros in it are kept without loss.
         */
        @JSONField(name = "corporationCardType")
        private int corporationCardType;

        @JSONField(name = "corporationIdCard")
        private String corporationIdCard;

        /**
         * Fields ending in ImgUri hold image references as plain strings; this class neither loads
         * nor validates them.
         */
        @JSONField(name = "corporationIdCardImgUri")
        private String corporationIdCardImgUri;

        @JSONField(name = "businessLicencePrimaryType")
        private int businessLicencePrimaryType;

        @JSONField(name = "businessLicenceType")
        private int businessLicenceType;

        @JSONField(name = "businessLicenceName")
        private String businessLicenceName;

        @JSONField(name = "businessLicenceRegister")
        private String businessLicenceRegister;

        /**
         * Expiry values are Strings, not dates: whatever format the JSON carries is kept as is, so
         * any comparison must parse them first.
         */
        @JSONField(name = "businessLicenceExpireAt")
        private String businessLicenceExpireAt;

        @JSONField(name = "businessLicenceAddress")
        private String businessLicenceAddress;

        @JSONField(name = "businessLicenceImgUri")
        private String businessLicenceImgUri;

        /**
         * These three certificate fields are plain Strings that default to null when their keys
         * are absent.
         */
        @JSONField(name = "bankAccountOpeningPermit")
        private String bankAccountOpeningPermit;

        @JSONField(name = "taxRegistrationCertificate")
        private String taxRegistrationCertificate;

        @JSONField(name = "organizationCodeCertificate")
        private String organizationCodeCertificate;

        @JSONField(name = "corporationCardExpireAt")
        private String corporationCardExpireAt;

        /**
         * Face and emblem sides of the card are stored apart from corporationIdCardImgUri; all
         * three may be set at once, and nothing here picks one over another.
         */
        @JSONField(name = "corporationCardFaceImgUri")
        private String corporationCardFaceImgUri;

        @JSONField(name = "corporationCardEmblemImgUri")
        private String corporationCardEmblemImgUri;

        /**
         * Free text from the examination result; null when the key is absent.
         */
        @JSONField(name = "examineResultContent")
        private String examineResultContent;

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

        public String getStorefrontName() {
            return storefrontName;
        }

        public void setStorefrontName(String storefrontName) {
            this.storefrontName = storefrontName;
        }

        public int getStorefrontType() {
            return storefrontType;
        }

        public void setStorefrontType(int storefrontType) {
            this.storefrontType = storefrontType;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getMerchantPhone() {
            return merchantPhone;
        }

        public void setMerchantPhone(String merchantPhone) {
            this.merchantPhone = merchantPhone;
        }

        public int getReferrerUid() {
            return referrerUid;
        }

        public void setReferrerUid(int referrerUid) {
            this.referrerUid = referrerUid;
        }

        public String getCorporationName() {
            return corporationName;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }

        public int getCorporationCardType() {
            return corporationCardType;
        }

        public void setCorporationCardType(int corporationCardType) {
            this.corporationCardType = corporationCardType;
        }

        public String getCorporationIdCard() {
            return corporationIdCard;
        }

        public void setCorporationIdCard(String corporationIdCard) {
            this.corporationIdCard = corporationIdCard;
        }

        public String getCorporationIdCardImgUri() {
            return corporationIdCardImgUri;
        }

        public void setCorporationIdCardImgUri(String corporationIdCardImgUri) {
            this.corporationIdCardImgUri = corporationIdCardImgUri;
        }

        public int getBusinessLicencePrimaryType() {
            return businessLicencePrimaryType;
        }

        public void setBusinessLicencePrimaryType(int businessLicencePrimaryType) {
            this.businessLicencePrimaryType = businessLicencePrimaryType;
        }

        public int getBusinessLicenceType() {
            return businessLicenceType;
        }

        public void setBusinessLicenceType(int businessLicenceType) {
            this.businessLicenceType = businessLicenceType;
        }

        public String getBusinessLicenceName() {
            return businessLicenceName;
        }

        public void setBusinessLicenceName(String businessLicenceName) {
            this.businessLicenceName = businessLicenceName;
        }

        public String getBusinessLicenceRegister() {
            return businessLicenceRegister;
        }

        public void setBusinessLicenceRegister(String businessLicenceRegister) {
            this.businessLicenceRegister = businessLicenceRegister;
        }

        public String getBusinessLicenceExpireAt() {
            return businessLicenceExpireAt;
        }

        public void setBusinessLicenceExpireAt(String businessLicenceExpireAt) {
            this.businessLicenceExpireAt = businessLicenceExpireAt;
        }

        public String getBusinessLicenceAddress() {
            return businessLicenceAddress;
        }

        public void setBusinessLicenceAddress(String businessLicenceAddress) {
            this.businessLicenceAddress = businessLicenceAddress;
        }

        public String getBusinessLicenceImgUri() {
            return businessLicenceImgUri;
        }

        public void setBusinessLicenceImgUri(String businessLicenceImgUri) {
            this.businessLicenceImgUri = businessLicenceImgUri;
        }

        public String getBankAccountOpeningPermit() {
            return bankAccountOpeningPermit;
        }

        public void setBankAccountOpeningPermit(String bankAccountOpeningPermit) {
            this.bankAccountOpeningPermit = bankAccountOpeningPermit;
        }

        public String getTaxRegistrationCertificate() {
            return taxRegistrationCertificate;
        }

        public void setTaxRegistrationCertificate(String taxRegistrationCertificate) {
            this.taxRegistrationCertificate = taxRegistrationCertificate;
        }

        public String getOrganizationCodeCertificate() {
            return organizationCodeCertificate;
        }

        public void setOrganizationCodeCertificate(String organizationCodeCertificate) {
            this.organizationCodeCertificate = organizationCodeCertificate;
        }

        public String getCorporationCardExpireAt() {
            return corporationCardExpireAt;
        }

        public void setCorporationCardExpireAt(String corporationCardExpireAt) {
            this.corporationCardExpireAt = corporationCardExpireAt;
        }

        public String getCorporationCardFaceImgUri() {
            return corporationCardFaceImgUri;
        }

        public void setCorporationCardFaceImgUri(String corporationCardFaceImgUri) {
            this.corporationCardFaceImgUri = corporationCardFaceImgUri;
        }

        public String getCorporationCardEmblemImgUri() {
            return corporationCardEmblemImgUri;
        }

        public void setCorporationCardEmblemImgUri(String corporationCardEmblemImgUri) {
            this.corporationCardEmblemImgUri = corporationCardEmblemImgUri;
        }

        /**
         * Returns the stored text untouched, with no trimming, and may return null.
         */
        public String getExamineResultContent() {
            return examineResultContent;
        }

        public void setExamineResultContent(String examineResultContent) {
            this.examineResultContent = examineResultContent;
        }
    }
}
