/*
 * Collects form values and file parts for one request. The value map keeps insertion order, and a
 * repeated key replaces the earlier value; files are kept in a list, so a repeated name adds
 * another part.
 */
package com.dk.frame.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form fields of one request, in insertion order, plus the file parts sent as multipart.
 * Several files may go under one name.
 */
public class RequestParams {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private final List<Map.Entry<String, File>> files = new ArrayList<Map.Entry<String, File>>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void put(String key, File file) {
        // Overload choice depends on the static type: a File held in an Object variable goes to
        // the form map instead of this list.
        files.add(new AbstractMap.SimpleEntry<String, File>(key, file));
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public List<Map.Entry<String, File>> getFiles() {
        return files;
    }
}
