/*
 * Pairs a context parameter key with an optional default value; the one-argument constructor
 * leaves the default null.
 */
package com.dalvelix.service;

/**
 * Contains info to get context parameter.
 */
public class ContextParam {

    private String key;
    private String defaultValue;

    public ContextParam(String key) {
        this.key = key;
    }

    public ContextParam(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
    
    public String getDefault() {
        return defaultValue;
    }

    public String getKey() {
        return key;
    }
}
