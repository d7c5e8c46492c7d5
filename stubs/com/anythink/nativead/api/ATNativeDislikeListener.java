package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * STAND-IN for the TopOn/AnyThink SDK's listener of a native ad's close control.
 */
public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo);
}
