/*
 * Broad format of a slot; AdCtrl maps every banner slot to Banner.
 */
package com.lt.sdk.base.model;

/**
 * 广告类型
 */
public enum AdType {
    Banner, Inters, Video
}
