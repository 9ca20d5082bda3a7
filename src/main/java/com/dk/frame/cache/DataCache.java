/*
 * ACache subclass that only adds typed entry points. Both get methods go through obtain, which
 * picks the store folder from the name, and the shared flag selects the DataCache_shared folder
 * instead of DataCache.
 */
package com.dk.frame.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's data store (login state and the like). get(context, true) gives a second, separate
 * store that is kept apart from the default one.
 */
public class DataCache extends ACache {

    DataCache(File dir) {
        super(dir);
    }

    public static DataCache get(Context context) {
        return (DataCache) obtain(context, "DataCache");
    }

    public static DataCache get(Context context, boolean shared) {
        return (DataCache) obtain(context, shared ? "DataCache_shared" : "DataCache");
    }
}
