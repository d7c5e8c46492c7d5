/*
 * One value per ad slot; its name forms the AD_SWITCH_ param key.
 */
package com.lt.sdk.base.model;

/**
 * 广告实例类型
 */
public enum AdInstType {
    Banner, NativeBanner, TemplateBanner, FloatBanner, SpecialTemplateBanner, FloatIcon,
    Inters, NativeInters, TemplateInters,
    Video
}
