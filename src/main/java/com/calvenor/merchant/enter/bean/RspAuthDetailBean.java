/*
 * Wraps the AuthDetailBean payload under the JSON key info; getInfo returns null when that key is
 * absent or null.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspAuthDetailBean implements Serializable {

    @JSONField(name = "info")
    private AuthDetailBean info;

    public AuthDetailBean getInfo() {
        return info;
    }

    public void setInfo(AuthDetailBean info) {
        this.info = info;
    }
}
