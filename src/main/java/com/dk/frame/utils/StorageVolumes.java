/*
 * Reports external storage as a map from label to SdCardInfo. Only the primary external storage is
 * checked, and it is added only while mounted.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.os.Environment;

import java.util.HashMap;

/**
 * The storage volumes, keyed by label. The primary external storage is SDCARD_LABEL.
 */
public class StorageVolumes {

    public static final String SDCARD_LABEL = "SD card";

    public static HashMap<String, SdCardInfo> getVolumes() {
        HashMap<String, SdCardInfo> volumes = new HashMap<String, SdCardInfo>();
        // For any state other than mounted, the map comes back empty rather than null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SdCardInfo info = new SdCardInfo();
            info.setLabel(SDCARD_LABEL);
            info.setMountPoint(Environment.getExternalStorageDirectory().getPath());
            info.setMounted(true);
            volumes.put(SDCARD_LABEL, info);
        }
        return volumes;
    }

    public static HashMap<String, SdCardInfo> getVolumes(Context context) {
        // The context is not used; this returns the same map as the version without arguments.
        return getVolumes();
    }
}
