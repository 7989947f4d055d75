/*
 * Insertion-ordered map of request parameters whose add methods return the map, so calls chain; a
 * later add with the same key replaces the value in its original position.
 */
package com.ixmetra.passionfruit.request;

import java.util.LinkedHashMap;

/**
 * 请求参数
 */
public class RequestParamsMap extends LinkedHashMap<String, String> {

    public RequestParamsMap add(String key, String value) {
        put(key, value);
        return this;
    }

    public RequestParamsMap add(String key, int value) {
        // Ints are stored as decimal text, e.g. 5 becomes "5".
        put(key, String.valueOf(value));
        return this;
    }
}
