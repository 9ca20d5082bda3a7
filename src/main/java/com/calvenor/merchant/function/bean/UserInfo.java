/*
 * Holds the logged-in user's identity, session values and account flags. The object can be updated
 * in place with copy, so code holding a reference sees the new values without swapping objects.
 * toString prints only uid, telephone, userType and qyfStatus.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * The logged-in user, as the server sends it in "info" and as LoginManager keeps it in DataCache.
 * The HasLoginPwd/HasTransPwd/IsBind* flags (1 = yes) are filled in by the client from the
 * password and openid fields.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed id, so serialization does not compute a new one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric user id, 0 until set.
     */
    private int uid;
    /**
     * token and securityKey are plain Strings; copy replaces both with the other user's values,
     * including null.
     */
    private String token;
    private String securityKey;
    private String telephone;
    private String faceUri;
    /**
     * This class never derives the flags: setHasLoginPwd and the other flag setters must be called
     * after a password or an openid changes, or the flags keep their old values.
     */
    private String password;
    private String transPassword;
    private String qqOpenId;
    private String wxOpenId;
    private String alipayOpenid;
    /**
     * userType, qyfStatus and storefrontApplyType are server codes; 0 when unset.
     */
    private int userType;
    private int qyfStatus;
    private int storefrontApplyType;
    /**
     * A boolean, unlike the int yes/no flags below.
     */
    private boolean mtiBindStatus;
    /**
     * Ints where 1 means yes; 0 is also the default before anything sets them.
     */
    private int hasLoginPwd;
    private int hasTransPwd;
    private int isBindQq;
    private int isBindWx;
    private int isBindAlipay;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFaceUri() {
        return faceUri;
    }

    public void setFaceUri(String faceUri) {
        this.faceUri = faceUri;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTransPassword() {
        return transPassword;
    }

    public void setTransPassword(String transPassword) {
        this.transPassword = transPassword;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getAlipayOpenid() {
        return alipayOpenid;
    }

    public void setAlipayOpenid(String alipayOpenid) {
        this.alipayOpenid = alipayOpenid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getQyfStatus() {
        return qyfStatus;
    }

    public void setQyfStatus(int qyfStatus) {
        this.qyfStatus = qyfStatus;
    }

    public int getStorefrontApplyType() {
        return storefrontApplyType;
    }

    public void setStorefrontApplyType(int storefrontApplyType) {
        this.storefrontApplyType = storefrontApplyType;
    }

    public boolean isMtiBindStatus() {
        return mtiBindStatus;
    }

    public void setMtiBindStatus(boolean mtiBindStatus) {
        this.mtiBindStatus = mtiBindStatus;
    }

    public int getHasLoginPwd() {
        return hasLoginPwd;
    }

    public void setHasLoginPwd(int hasLoginPwd) {
        this.hasLoginPwd = hasLoginPwd;
    }

    public int getHasTransPwd() {
        return hasTransPwd;
    }

    public void setHasTransPwd(int hasTransPwd) {
        this.hasTransPwd = hasTransPwd;
    }

    public int getIsBindQq() {
        return isBindQq;
    }

    public void setIsBindQq(int isBindQq) {
        this.isBindQq = isBindQq;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public void setIsBindWx(int isBindWx) {
        this.isBindWx = isBindWx;
    }

    public int getIsBindAlipay() {
        return isBindAlipay;
    }

    public void setIsBindAlipay(int isBindAlipay) {
        this.isBindAlipay = isBindAlipay;
    }

    /**
     * Copies every field of other into this instance.
     */
    public void copy(UserInfo other) {
        // A null other leaves this user unchanged instead of clearing it.
        if (other == null) {
            return;
        }
        // Every field is assigned here one by one; a field added to the class but not here keeps
        // its old value after copy. Strings are shared by reference and, being immutable, cannot
        // change under either object.
        uid = other.uid;
        token = other.token;
        securityKey = other.securityKey;
        telephone = other.telephone;
        faceUri = other.faceUri;
        password = other.password;
        transPassword = other.transPassword;
        qqOpenId = other.qqOpenId;
        wxOpenId = other.wxOpenId;
        alipayOpenid = other.alipayOpenid;
        userType = other.userType;
        qyfStatus = other.qyfStatus;
        storefrontApplyType = other.storefrontApplyType;
        mtiBindStatus = other.mtiBindStatus;
        hasLoginPwd = other.hasLoginPwd;
        hasTransPwd = other.hasTransPwd;
        isBindQq = other.isBindQq;
        isBindWx = other.isBindWx;
        isBindAlipay = other.isBindAlipay;
    }

    @Override
    public String toString() {
        // Lists only uid, telephone, userType and qyfStatus; token, securityKey, passwords and
        // openids are left out of the text.
        return "UserInfo{uid=" + uid + ", telephone=" + telephone + ", userType=" + userType + ", qyfStatus=" + qyfStatus + "}";
    }
}
