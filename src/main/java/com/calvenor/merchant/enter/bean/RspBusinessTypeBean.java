/*
 * Wraps a list of BusinessTypeBean read from the JSON array under the key info; an absent key
 * gives null, and an empty array gives an empty list.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspBusinessTypeBean implements Serializable {

    @JSONField(name = "info")
    private List<BusinessTypeBean> info;

    public List<BusinessTypeBean> getInfo() {
        return info;
    }

    public void setInfo(List<BusinessTypeBean> info) {
        this.info = info;
    }
}
