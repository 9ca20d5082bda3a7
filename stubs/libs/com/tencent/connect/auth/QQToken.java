/*
 * Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth), which no registry here serves: the
 * signed-in user's openid.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
