/*
 * Runs an interstitial ad through the base handle's lifecycle. doLoad builds a new ATInterstitial
 * on the main activity for each id and maps its load, show, click and close callbacks onto onLoad,
 * onShow, onClick, onClose and hide. doShow shows only an ad that reports ready and otherwise
 * fails at once. doHide just reports onHide.
 */
package com.lt.sdk.ad.toponxiaomi.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdCtrl;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdHandle;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;

/**
 * <pre>
 *     desc   : 插屏广告
 * </pre>
 */

public class IntersAd extends TopOnXiaomiAdHandle {
    /**
     * Replaced on every doLoad, so doShow always acts on the ad from the latest load.
     */
    private ATInterstitial mInterstitialAd;

    /**
     * 初始化
     */
    @Override
    protected void doInit() {
        super.doInit();
        // hasThird is set only when the second interstitial id list is non-empty.
        if (TopOnXiaomiAdCtrl.getInstance().getIntersIdList2().length > 0) {
            hasThird = true;
        }
    }

    /**
     * 加载广告
     */
    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        // Each load makes a new ATInterstitial and sets the listener before load() is called.
        mInterstitialAd = new ATInterstitial(SDKPlatform.getInstance().getMainActivity(), adId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // On load, adInfo is the top ad's info from checkAdStatus; the show and click
                // callbacks later replace it with the info they receive.
                adInfo = mInterstitialAd.checkAdStatus().getATTopAdInfo();
                Log.e("adInfo:" + adInfo.toString());
                onLoad(true, null);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                onLoad(false, adError.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                adInfo = atAdInfo;
                onShow(true, null);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                adInfo = atAdInfo;
                onClick();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Closing reports onClose first and then goes through the handle's own hide path.
                onClose();
                hide();
            }
        });
        //加载
        mInterstitialAd.load();
    }

    /**
     * 展示广告
     */
    @Override
    protected void doShow() {
        super.doShow();
        // Show only a loaded, ready ad. Otherwise show fails at once.
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            // The main activity is read again at show time, not kept from load time.
            mInterstitialAd.show(SDKPlatform.getInstance().getMainActivity());
        } else {
            onShow(false, "intersAd is null or not ready");
        }
    }

    /**
     * 隐藏广告
     */
    @Override
    protected void doHide() {
        super.doHide();
        onHide();
    }
}
