/*
 * Read-only view of the server's string params, copied at construction so that later changes to
 * the caller's map are not seen.
 */
package com.lt.sdk.base.model;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK参数：服务端下发的字符串键值
 */
public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return Boolean.parseBoolean(params.get(key));
    }
}
