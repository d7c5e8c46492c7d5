/*
 * Load error; toString returns the same text as getFullErrorInfo.
 */
package com.anythink.core.api;

/**
 * STAND-IN for the TopOn/AnyThink SDK's load error.
 */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ] desc:[ " + desc + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
