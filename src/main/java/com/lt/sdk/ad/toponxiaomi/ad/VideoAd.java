/*
 * Loads and plays a TopOn rewarded video in the main activity and turns the network's callbacks
 * into the inherited load, show, click, close, hide and reward reports. Each doLoad builds a new
 * ATRewardVideoAd with its own listener, and doShow plays it only when it is ready. The reward is
 * collected in isReward during playback and reported once in doHide.
 */
package com.lt.sdk.ad.toponxiaomi.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdCtrl;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdHandle;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;

/**
 * <pre>
 *     desc   : 视频广告
 * </pre>
 */

public class VideoAd extends TopOnXiaomiAdHandle {
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * 初始化
     */
    @Override
    protected void doInit() {
        super.doInit();
        // hasThird is set only when the second video id list is non-empty; otherwise it keeps its
        // inherited value.
        if(TopOnXiaomiAdCtrl.getInstance().getVideoIdList2().length>0){
            hasThird = true;
        }
    }

    /**
     * 加载广告
     */
    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        mRewardVideoAd = new ATRewardVideoAd(SDKPlatform.getInstance().getMainActivity(),adId);
        //初始化监听器
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // On load, adInfo comes from the top ready ad reported by checkAdStatus, because
                // this callback carries no ad info.
                adInfo = mRewardVideoAd.checkAdStatus().getATTopAdInfo();
                Log.e("adInfo:" + adInfo.toString());
                onLoad(true, null);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                onLoad(false, adError.toString());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                adInfo = atAdInfo;
                onShow(true, null);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                // A failed playback clears adInfo and reports the show failure with the ad info
                // text rather than the error.
                adInfo = null;
                onShow(false, atAdInfo.toString());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                onClose();
                // Closing reports the close and hides the ad before adInfo is cleared.
                hide();
                adInfo = null;
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // The reward is only recorded here and is reported when doHide runs.
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                adInfo = atAdInfo;
                onClick();
            }
        });
        //加载
        mRewardVideoAd.load();
    }

    /**
     * 展示广告
     */
    @Override
    protected void doShow() {
        super.doShow();
        // Playback starts only for a loaded, ready ad; otherwise the show fails at once, and
        // success comes later from the play-start callback.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(SDKPlatform.getInstance().getMainActivity());
        } else{
            onShow(false, "videoAd is null or not ready");
        }
    }

    /**
     * 隐藏广告
     */
    @Override
    protected void doHide() {
        super.doHide();
        // The reward flag is reported and then reset, so the next playback starts unrewarded; for
        // example, a video closed before onReward reports false.
        onReward(isReward);
        isReward = false;
        onHide();
    }
}
