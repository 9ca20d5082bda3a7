/*
 * Lazy singleton wrapper over fastjson's static JSON.parseArray, which turns JSON array text into
 * a list of the given class.
 */
package com.dk.frame.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON parsing on fastjson.
 */
public class JsonHelper {

    private static JsonHelper instance;

    public static synchronized JsonHelper getInstance() {
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    /** An ArrayList of the parsed items, or null for empty input. */
    public <T> List<T> parseArray(String json, Class<T> clazz) {
        // Malformed text makes fastjson throw, and nothing here catches it.
        return JSON.parseArray(json, clazz);
    }
}
