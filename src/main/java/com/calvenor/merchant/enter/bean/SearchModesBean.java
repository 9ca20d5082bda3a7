/*
 * Holds one search mode that fastjson reads from JSON as an int id and a String name; an absent id
 * reads as 0.
 */
package com.calvenor.merchant.enter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchModesBean implements Serializable {

    /**
     * The wire keys subTypeId and subTypeName differ from the Java names.
     */
    @JSONField(name = "subTypeId")
    private int id;
    /**
     * Renaming the Java field is harmless, but changing the annotation name stops fastjson
     * matching the JSON key, which leaves the field null.
     */
    @JSONField(name = "subTypeName")
    private String searchModeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchModeName() {
        return searchModeName;
    }

    public void setSearchModeName(String searchModeName) {
        this.searchModeName = searchModeName;
    }
}
