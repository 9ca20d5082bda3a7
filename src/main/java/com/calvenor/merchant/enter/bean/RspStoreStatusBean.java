/*
 * Wraps the StoreStatusBean payload under the JSON key info; when that key is absent, getInfo
 * returns null.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspStoreStatusBean implements Serializable {

    @JSONField(name = "info")
    private StoreStatusBean info;

    public StoreStatusBean getInfo() {
        return info;
    }

    public void setInfo(StoreStatusBean info) {
        this.info = info;
    }

}
