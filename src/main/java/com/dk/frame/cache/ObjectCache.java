/*
 * ACache kept in its own ObjectCache folder, reached through the shared obtain so one instance
 * serves the whole process.
 */
package com.dk.frame.cache;

import android.content.Context;

import java.io.File;

/**
 * Store of whole objects (such as the tab configuration).
 */
public class ObjectCache extends ACache {

    ObjectCache(File dir) {
        super(dir);
    }

    public static ObjectCache get(Context context) {
        return (ObjectCache) obtain(context, "ObjectCache");
    }
}
