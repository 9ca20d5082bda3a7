/*
 * Groups three objects that fastjson reads from one JSON object, under the keys qyfRegisterInfo,
 * storefrontAuthBase and storefrontBase. Each part is a public non-static inner class of annotated
 * private fields with plain getters and setters. fastjson fills each part by key name, and the
 * classes do no checking or conversion of their own. A part whose key is missing stays null.
 * Inside each part, missing numeric keys read as 0 and missing text keys read as null. No code
 * here reads one part from another.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthDetailBean implements Serializable {

    /**
     * Null when the key is absent or null in the JSON, so getQyfRegisterInfo needs a null check
     * before its fields are used.
     */
    @JSONField(name = "qyfRegisterInfo")
    private QyfRegisterInfo qyfRegisterInfo;
    /**
     * Same null rule as qyfRegisterInfo; the three parts are filled independently, so any subset
     * of them may be present.
     */
    @JSONField(name = "storefrontAuthBase")
    private StorefrontAuthBase storefrontAuthBase;
    @JSONField(name = "storefrontBase")
    private StorefrontBase storefrontBase;

    public StorefrontBase getStorefrontBase() {
        return storefrontBase;
    }

    public void setStorefrontBase(StorefrontBase storefrontBase) {
        this.storefrontBase = storefrontBase;
    }

    public StorefrontAuthBase getStorefrontAuthBase() {
        return storefrontAuthBase;
    }

    public void setStorefrontAuthBase(StorefrontAuthBase storefrontAuthBase) {
        this.storefrontAuthBase = storefrontAuthBase;
    }

    public QyfRegisterInfo getQyfRegisterInfo() {
        return qyfRegisterInfo;
    }

    public void setQyfRegisterInfo(QyfRegisterInfo qyfRegisterInfo) {
        this.qyfRegisterInfo = qyfRegisterInfo;
    }

    /**
     * As a non-static inner class, an instance needs an enclosing AuthDetailBean. Java
     * serialization writes that enclosing object along with it, including the other two parts the
     * enclosing object references.
     */
    public class QyfRegisterInfo implements Serializable {
        /**
         * Primitive int, so an absent id reads as 0 and cannot be told apart from an id of 0.
         */
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "merchantNo")
        private String merchantNo;
        /**
         * A raw int with no named constants in this code; an absent key gives 0.
         */
        @JSONField(name = "status")
        private int status;
        /**
         * Kept exactly as sent; nothing here trims it or checks it against status.
         */
        @JSONField(name = "callBackMessage")
        private String callBackMessage;
        /**
         * merType is a String, unlike the int type codes in StorefrontAuthBase, so comparisons on
         * it must use equals rather than ==.
         */
        @JSONField(name = "merType")
        private String merType;
        /**
         * idValidity is raw text; no date parsing happens here, so its format is whatever the JSON
         * holds.
         */
        @JSONField(name = "idValidity")
        private String idValidity;
        /**
         * The photo URL fields a, b and c are separate keys; each is stored unchecked and may be
         * null or empty on its own.
         */
        @JSONField(name = "legalPersonIdphotoaUrl")
        private String legalPersonIdphotoaUrl;
        @JSONField(name = "legalPersonIdphotobUrl")
        private String legalPersonIdphotobUrl;
        @JSONField(name = "legalPersonIdphotocUrl")
        private String legalPersonIdphotocUrl;
        /**
         * The four copy URLs from here down are plain Strings with no format check; a caller that
         * loads them must handle null.
         */
        @JSONField(name = "businessLicenceCopyUrl")
        private String businessLicenceCopyUrl;
        @JSONField(name = "licenceForOpeningAccountsUrl")
        private String licenceForOpeningAccountsUrl;
        @JSONField(name = "taxRegistrationCopyUrl")
        private String taxRegistrationCopyUrl;
        @JSONField(name = "organizationCodeCopyUrl")
        private String organizationCodeCopyUrl;

        public int getId() {
            return id;
        }

        /**
         * fastjson fills beans through their setters when they are present, so any check or
         * conversion added to a setter also runs during parsing.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCallBackMessage() {
            return callBackMessage;
        }

        public void setCallBackMessage(String callBackMessage) {
            this.callBackMessage = callBackMessage;
        }

        public String getMerType() {
            return merType;
        }

        public void setMerType(String merType) {
            this.merType = merType;
        }

        public String getIdValidity() {
            return idValidity;
        }

        public void setIdValidity(String idValidity) {
            this.idValidity = idValidity;
        }

        public String getLegalPersonIdphotoaUrl() {
            return legalPersonIdphotoaUrl;
        }

        public void setLegalPersonIdphotoaUrl(String legalPersonIdphotoaUrl) {
            this.legalPersonIdphotoaUrl = legalPersonIdphotoaUrl;
        }

        public String getLegalPersonIdphotobUrl() {
            return legalPersonIdphotobUrl;
        }

        public void setLegalPersonIdphotobUrl(String legalPersonIdphotobUrl) {
            this.legalPersonIdphotobUrl = legalPersonIdphotobUrl;
        }

        public String getLegalPersonIdphotocUrl() {
            return legalPersonIdphotocUrl;
        }

        public void setLegalPersonIdphotocUrl(String legalPersonIdphotocUrl) {
            this.legalPersonIdphotocUrl = legalPersonIdphotocUrl;
        }

        public String getBusinessLicenceCopyUrl() {
            return businessLicenceCopyUrl;
        }

        public void setBusinessLicenceCopyUrl(String businessLicenceCopyUrl) {
            this.businessLicenceCopyUrl = businessLicenceCopyUrl;
        }

        public String getLicenceForOpeningAccountsUrl() {
            return licenceForOpeningAccountsUrl;
        }

        public void setLicenceForOpeningAccountsUrl(String licenceForOpeningAccountsUrl) {
            this.licenceForOpeningAccountsUrl = licenceForOpeningAccountsUrl;
        }

        public String getTaxRegistrationCopyUrl() {
            return taxRegistrationCopyUrl;
        }

        public void setTaxRegistrationCopyUrl(String taxRegistrationCopyUrl) {
            this.taxRegistrationCopyUrl = taxRegistrationCopyUrl;
        }

        public String getOrganizationCodeCopyUrl() {
            return organizationCodeCopyUrl;
        }

        public void setOrganizationCodeCopyUrl(String organizationCodeCopyUrl) {
            this.organizationCodeCopyUrl = organizationCodeCopyUrl;
        }
    }

    /**
     * Follows the same inner-class rules as QyfRegisterInfo. Its getters and setters come in a
     * different order from the fields, which does not matter to fastjson because keys are matched
     * by name.
     */
    public class StorefrontAuthBase implements Serializable{
        @JSONField(name = "id")
        private int id;
        /**
         * businessLicencePrimaryType, businessLicenceType and corporationCardType are int codes.
         * An absent key and an explicit 0 both read as 0, so 0 cannot reliably mean that nothing
         * was chosen.
         */
        @JSONField(name = "businessLicencePrimaryType")
        private int businessLicencePrimaryType;
        @JSONField(name = "businessLicenceRegister")
        private String businessLicenceRegister;
        @JSONField(name = "businessLicenceType")
        private int businessLicenceType;
        /**
         * Both ExpireAt fields are text, not dates, so comparing them needs parsing by the caller.
         * String order matches date order only for a fixed-width, year-first format.
         */
        @JSONField(name = "corporationCardExpireAt")
        private String corporationCardExpireAt;
        @JSONField(name = "businessLicenceExpireAt")
        private String businessLicenceExpireAt;
        @JSONField(name = "businessLicenceName")
        private String businessLicenceName;
        @JSONField(name = "corporationCardType")
        private int corporationCardType;
        /**
         * The ImgUri fields hold image locations as plain text; nothing here checks that they are
         * valid URIs.
         */
        @JSONField(name = "corporationCardEmblemImgUri")
        private String corporationCardEmblemImgUri;
        @JSONField(name = "corporationIdCardImgUri")
        private String corporationIdCardImgUri;
        @JSONField(name = "corporationName")
        private String corporationName;
        @JSONField(name = "businessLicenceAddress")
        private String businessLicenceAddress;
        /**
         * corporationIdCard is a String, so leading zeros or letters in the number survive
         * parsing, which an int or long field would lose or reject.
         */
        @JSONField(name = "corporationIdCard")
        private String corporationIdCard;
        /**
         * The certificate and permit fields are Strings read as they are; an absent key leaves
         * null.
         */
        @JSONField(name = "taxRegistrationCertificate")
        private String taxRegistrationCertificate;
        @JSONField(name = "bankAccountOpeningPermit")
        private String bankAccountOpeningPermit;
        @JSONField(name = "corporationCardFaceImgUri")
        private String corporationCardFaceImgUri;
        @JSONField(name = "organizationCodeCertificate")
        private String organizationCodeCertificate;
        @JSONField(name = "businessLicenceImgUri")
        private String businessLicenceImgUri;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        /**
         * Returned exactly as parsed, with no trimming or format check.
         */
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
    }

    /**
     * Follows the same inner-class rules as the other two parts; it mixes int codes, free text and
     * one double.
     */
    public class StorefrontBase implements Serializable{

        @JSONField(name = "id")
        private int id;
        /**
         * uid is a second int identifier next to id; both read as 0 when absent, so 0 cannot tell
         * a missing id from a real one.
         */
        @JSONField(name = "uid")
        private int uid;
        /**
         * telephone and landline are Strings, so leading zeros and plus signs are kept exactly as
         * sent.
         */
        @JSONField(name = "telephone")
        private String telephone;
        @JSONField(name = "storefrontName")
        private String storefrontName;
        @JSONField(name = "shortDescription")
        private String shortDescription;
        @JSONField(name = "detailDescription")
        private String detailDescription;
        @JSONField(name = "landline")
        private String landline;
        /**
         * openTime is raw text with no parsing here; any hours format is up to the caller to read.
         */
        @JSONField(name = "openTime")
        private String openTime;
        /**
         * businessType and businessSubType are separate int codes, and nothing here checks that
         * the sub-type belongs to the type.
         */
        @JSONField(name = "businessType")
        private int businessType;
        @JSONField(name = "businessSubType")
        private int businessSubType;
        /**
         * A missing key gives 0.0.
         */
        @JSONField(name = "sattlementDiscount")
        private double sattlementDiscount;
        /**
         * Reads as 0 when absent; its values are not named anywhere in this class.
         */
        @JSONField(name = "status")
        private int status;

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

        /**
         * Returns the double exactly as parsed. Decimals such as 0.95 have no exact binary form,
         * so rate or money arithmetic on it can drift in the last digits.
         */
        public double getSattlementDiscount() {
            return sattlementDiscount;
        }

        public void setSattlementDiscount(double sattlementDiscount) {
            this.sattlementDiscount = sattlementDiscount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
