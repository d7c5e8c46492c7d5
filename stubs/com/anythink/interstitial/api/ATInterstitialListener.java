/*
 * Callbacks for an interstitial's load, show, click and close.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * STAND-IN for the TopOn/AnyThink SDK's interstitial listener.
 */
public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdShow(ATAdInfo atAdInfo);

    void onInterstitialAdClicked(ATAdInfo atAdInfo);

    void onInterstitialAdClose(ATAdInfo atAdInfo);
}
