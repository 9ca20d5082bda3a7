/*
 * Disk key-value store: each key maps to one file, in a named folder under getFilesDir, that holds
 * the value written with Java serialization. Instances are cached in a static map keyed by folder
 * path. obtain picks the subclass from the folder name, so DataCache and ObjectCache share this
 * file logic but keep separate folders. Reads, writes and removals are synchronized on the
 * instance, which serialises access to a key's file within one process.
 */
package com.dk.frame.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A key-value store kept as files in the app's private storage, one serialized value per key, so
 * what is put survives a restart of the app.
 */
public class ACache {

    /**
     * Guarded by the class lock that obtain takes. Entries are never removed, so each instance
     * lives as long as the process.
     */
    private static final Map<String, ACache> caches = new HashMap<String, ACache>();

    private final File dir;

    protected ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        return obtain(context, "ACache");
    }

    /**
     * One instance per store folder; the instance made first for a folder is handed out again.
     */
    protected static synchronized ACache obtain(Context context, String name) {
        // The application context gives the same folder path whichever Activity or Service asks.
        File dir = new File(context.getApplicationContext().getFilesDir(), name);
        ACache cache = caches.get(dir.getAbsolutePath());
        if (cache == null) {
            // The name fixes the subclass: "DataCache" and "DataCache_shared" both give a
            // DataCache, and any other name gives an ObjectCache.
            if ("ACache".equals(name)) {
                cache = new ACache(dir);
            } else if (name.startsWith("DataCache")) {
                cache = new DataCache(dir);
            } else {
                cache = new ObjectCache(dir);
            }
            caches.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        try {
            // URL-encoding turns a key such as user/id into a single file name, user%2Fid. UTF-8
            // is always supported in Java, so the hash fallback is not expected to run.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    /** A null value removes the key. */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        // The folder is created on the first write; a read before that simply finds no file.
        dir.mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** The stored value, or null when the key is absent or cannot be read. */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // Any stored object is turned into text with toString, not only Strings.
        return value == null ? null : value.toString();
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
