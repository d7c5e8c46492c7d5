/*
 * The splash stub ignores Context, Activity and local extras, and shows a plain grey label that
 * dismisses after a fixed five seconds instead of the network's own creative and countdown.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATInventory;

import java.util.Map;

/**
 * STAND-IN for the TopOn/AnyThink SDK's splash ad: loads from ATInventory, reports a timeout when
 * the load takes longer than the timeout, and shows a view that dismisses when its countdown ends.
 */
public class ATSplashAd {
    static final long COUNTDOWN_MS = 5000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private final int timeoutMs;
    private ATAdInfo adInfo;
    private boolean answered;
    private boolean timedOut;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        ATInventory.postDelayed(() -> {
            if (!answered) {
                timedOut = true;
                listener.onAdLoadTimeout();
            }
        }, timeoutMs);
        ATInventory.load(placementId, info -> {
            answered = true;
            adInfo = info;
            listener.onAdLoaded(timedOut);
        }, error -> {
            answered = true;
            if (!timedOut) {
                listener.onNoAdError(error);
            }
        }, ATInventory.Format.SPLASH);
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo shown = adInfo;
        adInfo = null;
        TextView view = new TextView(activity);
        view.setText(shown.getNetworkName());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> listener.onAdClick(shown));
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        ATInventory.postDelayed(() -> listener.onAdShow(shown), 0);
        ATInventory.postDelayed(() -> {
            container.removeView(view);
            listener.onAdDismiss(shown, new ATSplashAdExtraInfo());
        }, COUNTDOWN_MS);
    }
}
