/*
 * Loads through the ads registered in ATInventory; show reports the impression at once and, in
 * this stub, closes itself after SHOW_MS rather than when the user dismisses it.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATInventory;

/**
 * STAND-IN for the TopOn/AnyThink SDK's interstitial: loads from ATInventory; shown, it reports
 * shown and closes after a few seconds.
 */
public class ATInterstitial {
    static final long SHOW_MS = 3000;

    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATInventory.load(placementId, info -> {
            adInfo = info;
            listener.onInterstitialAdLoaded();
        }, listener::onInterstitialAdLoadFail, ATInventory.Format.INTERSTITIAL);
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    public void show(Activity activity) {
        ATAdInfo shown = adInfo;
        adInfo = null;
        ATInventory.postDelayed(() -> listener.onInterstitialAdShow(shown), 0);
        ATInventory.postDelayed(() -> listener.onInterstitialAdClose(shown), SHOW_MS);
    }
}
