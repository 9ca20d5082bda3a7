/*
 * Wraps the ApplyEnumBean payload found under the JSON key info; getInfo returns null when that
 * key is absent.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspApplyEnumBean implements Serializable {
    @JSONField(name = "info")
    private ApplyEnumBean info;

    public ApplyEnumBean getInfo() {
        return info;
    }

    public void setInfo(ApplyEnumBean info) {
        this.info = info;
    }
}
