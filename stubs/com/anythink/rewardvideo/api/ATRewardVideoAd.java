/*
 * Context and Activity go unused, and end, reward and close arrive together after a fixed 15 s
 * instead of when the network's video finishes.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATInventory;

/**
 * STAND-IN for the TopOn/AnyThink SDK's rewarded video: loads from ATInventory; shown, it starts
 * playing, and when it has played it reports the end, the reward and the close.
 */
public class ATRewardVideoAd {
    static final long PLAY_MS = 15000;

    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo adInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATInventory.load(placementId, info -> {
            adInfo = info;
            listener.onRewardedVideoAdLoaded();
        }, listener::onRewardedVideoAdFailed, ATInventory.Format.REWARDED_VIDEO);
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    public void show(Activity activity) {
        ATAdInfo played = adInfo;
        adInfo = null;
        ATInventory.postDelayed(() -> listener.onRewardedVideoAdPlayStart(played), 0);
        ATInventory.postDelayed(() -> {
            listener.onRewardedVideoAdPlayEnd(played);
            listener.onReward(played);
            listener.onRewardedVideoAdClosed(played);
        }, PLAY_MS);
    }
}
