/*
 * Holds three lists of name/value pairs that fastjson reads from JSON, one list for each key named
 * in the @JSONField annotations. Each element is a Bean with a String name and an int value. The
 * outer class only stores and returns the lists; it does no lookup, sorting or merging.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ApplyEnumBean implements Serializable {

    /**
     * Each list stays null when its key is absent from the JSON, so callers must check for null as
     * well as for an empty list.
     */
    @JSONField(name = "businessLicencePrimaryTypeEnumArr")
    private List<Bean> businessLicencePrimaryTypeEnumArr;

    @JSONField(name = "businessLicenceTypeEnumArr")
    private List<Bean> businessLicenceTypeEnumArr;

    @JSONField(name = "corporationCardTypeEnumArr")
    private List<Bean> corporationCardTypeEnumArr;

    public List<Bean> getBusinessLicencePrimaryTypeEnumArr() {
        return businessLicencePrimaryTypeEnumArr;
    }

    public void setBusinessLicencePrimaryTypeEnumArr(List<Bean> businessLicencePrimaryTypeEnumArr) {
        this.businessLicencePrimaryTypeEnumArr = businessLicencePrimaryTypeEnumArr;
    }

    public List<Bean> getBusinessLicenceTypeEnumArr() {
        return businessLicenceTypeEnumArr;
    }

    public void setBusinessLicenceTypeEnumArr(List<Bean> businessLicenceTypeEnumArr) {
        this.businessLicenceTypeEnumArr = businessLicenceTypeEnumArr;
    }

    public List<Bean> getCorporationCardTypeEnumArr() {
        return corporationCardTypeEnumArr;
    }

    public void setCorporationCardTypeEnumArr(List<Bean> corporationCardTypeEnumArr) {
        this.corporationCardTypeEnumArr = corporationCardTypeEnumArr;
    }

    /**
     * Bean is a non-static inner class, so each instance is bound to an enclosing ApplyEnumBean,
     * and Java serialization of a Bean also writes that enclosing object.
     */
    public class Bean implements Serializable{
        @JSONField(name = "name")
        private String name;
        /**
         * A missing value key leaves 0, which cannot be told apart from an explicit 0.
         */
        @JSONField(name = "value")
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
