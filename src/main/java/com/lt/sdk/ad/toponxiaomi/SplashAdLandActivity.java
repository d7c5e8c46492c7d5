/*
 * Landscape start-up screen: it builds a TopOn splash ad for the chosen id, asks for a 1920 by
 * 1080 ad, and loads it. The listener shows the ad once it has loaded in time. It hands over to
 * the game when the ad is dismissed, when no ad is available, or when loading times out.
 */
package com.lt.sdk.ad.toponxiaomi;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.lt.sdk.base.common.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏-横屏
 */
public class SplashAdLandActivity extends SplashAdActivity {
    @Override
    protected void loadSplashAd() {
        super.loadSplashAd();
        // 5000 is passed as the load timeout in milliseconds; onAdLoadTimeout handles the case
        // where it runs out.
        splashAd = new ATSplashAd(this, splashAdId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                Log.d("onAdLoaded, isTimeout:" + isTimeout);
                // A late load is not shown, because onAdLoadTimeout has already sent the user on
                // to the game.
                if (!isTimeout && splashAd.isAdReady()) {
                    splashAd.show(SplashAdLandActivity.this, container);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                Log.d("onAdLoadTimeout");
                startGameActivity();
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e("onNoAdError, adError:" + adError.toString());
                startGameActivity();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Log.d("onAdShow");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Log.d("onAdClick");
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                Log.d("onAdDismiss");
                startGameActivity();
            }
        }, 5000);
        // The size hint is set before loadAd so that the request asks for the landscape 1920x1080
        // size.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", 1920);
        localExtra.put("key_height", 1080);
        splashAd.setLocalExtra(localExtra);
        splashAd.loadAd();
    }
}
