/*
 * Bundles the picker's request settings into one Serializable object; every field starts at 0 or
 * null until its setter runs.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * What the photo picker (LifeUploadActivity) is asked for: the kind of picture (type), the output
 * size, the largest file size in bytes, the file name and a caller's parameter.
 */
public class LifeUploadBean implements Serializable {

    /**
     * Fixed so that Java serialization does not compute a new id when the class changes.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * Byte limit; a long holds limits past the int range of 2147483647 bytes.
     */
    private long maxSize;
    private String name;
    private int width;
    private int height;
    /**
     * Opaque to this class; set by the caller and returned unchanged by getParam.
     */
    private int param;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }
}
