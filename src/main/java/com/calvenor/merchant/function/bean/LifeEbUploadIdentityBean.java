/*
 * Carries one path from the photo picker; the final field fixes it at construction, so every
 * receiver reads the same value.
 */
package com.calvenor.merchant.function.bean;

/**
 * Event: the photo picker produced a picture at path.
 */
public class LifeEbUploadIdentityBean {

    private final String path;

    public LifeEbUploadIdentityBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
