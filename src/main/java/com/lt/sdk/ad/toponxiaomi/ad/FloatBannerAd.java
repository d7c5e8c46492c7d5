package com.lt.sdk.ad.toponxiaomi.ad;

/**
 * <pre>
 *     desc   : 悬浮banner，模板广告显示在悬浮容器中，与模板banner相同
 * </pre>
 */

public class FloatBannerAd extends TemplateBannerAd {
}
