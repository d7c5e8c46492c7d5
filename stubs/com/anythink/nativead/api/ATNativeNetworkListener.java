package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/**
 * STAND-IN for the TopOn/AnyThink SDK's native load listener.
 */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
