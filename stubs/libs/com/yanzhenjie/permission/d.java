/*
 * Stand-in for AndPermission's permission groups (com.yanzhenjie.permission.Permission, obfuscated
 * here as d), which no registry here serves. Only the groups the app asks for.
 */
package com.yanzhenjie.permission;

import android.Manifest;

public final class d {

    /** camera */
    public static final String[] b = {Manifest.permission.CAMERA};

    /** location */
    public static final String[] d = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** phone */
    public static final String[] f = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    /** storage */
    public static final String[] i = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private d() {
    }
}
