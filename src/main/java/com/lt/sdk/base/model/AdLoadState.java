/*
 * AdHandler's load cycle: UNLOAD to LOADING on load, then LOADED on success.
 */
package com.lt.sdk.base.model;

/**
 * 广告加载状态
 */
public enum AdLoadState {
    UNLOAD, LOADING, LOADED
}
