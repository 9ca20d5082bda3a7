/*
 * Holds one industry from the business-type list as fastjson maps it: the JSON keys typeId,
 * typeName and subType fill id, name and the nested list of SearchModesBean entries.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One industry (business type) with its sub-types, as getBusinessTypes answers it.
 */
public class BusinessTypeBean implements Serializable {

    /**
     * fastjson reads and writes this field under the key typeId rather than under the field's own
     * name.
     */
    @JSONField(name = "typeId")
    private int id;
    @JSONField(name = "typeName")
    private String name;
    /** Never null: callers iterate it without a check. */
    @JSONField(name = "subType")
    private List<SearchModesBean> subType = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SearchModesBean> getSubType() {
        return subType;
    }

    /**
     * A null argument is swapped for a new empty list, so the field keeps the never-null rule
     * stated above even when null is passed in.
     */
    public void setSubType(List<SearchModesBean> subType) {
        this.subType = subType == null ? new ArrayList<SearchModesBean>() : subType;
    }
}
