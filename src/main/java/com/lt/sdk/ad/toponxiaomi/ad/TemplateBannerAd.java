/*
 * Shows a TopOn native express ad as a small banner at the bottom centre of the main activity.
 * doInit must run first, because it captures the activity and orientation that doLoad and doShow
 * read. doLoad requests an ad and keeps only a template (express) result. doShow builds the view
 * in createView, whose listeners report impression, click and close. doHide tears down the view,
 * the ad and the container. The size is 130x80 dp in portrait and 100x60 dp otherwise, for both
 * the request hints and the layout.
 */
package com.lt.sdk.ad.toponxiaomi.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdHandle;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.AdUtils;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 模板banner
 * </pre>
 */

public class TemplateBannerAd extends TopOnXiaomiAdHandle {

    /**
     * Chooses the banner size: 130x80 dp when true and 100x60 dp when false, in both doLoad and
     * doShow.
     */
    private boolean isPortrait = false;
    private DisplayMetrics dm;
    private ATNative atNative;
    private NativeAd nativeAd;
    private ATNativeAdView mATNativeAdView;
    private ViewGroup adContainer;
    /**
     * Main activity taken in doInit and used as the ad context, for inflating the layout and for
     * dp conversion, so it is null until doInit has run.
     */
    private Activity context;

    @Override
    protected void doInit() {
        super.doInit();
        context = SDKPlatform.getInstance().getMainActivity();
        WindowManager wm = (WindowManager) ApplicationHolder.getCurrApplication().getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        isPortrait = AdControl.getInstance().isPortrait();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        // Releases the ad from an earlier load before a new request replaces it.
        if (nativeAd != null) {
            nativeAd.destory();
        }
        atNative = new ATNative(context, adId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // The loaded ad is read back from atNative, and a null result is reported as a
                // failed load rather than kept.
                nativeAd = atNative.getNativeAd();
                if (nativeAd == null) {
                    onLoad(false, "atNative.getNativeAd() is null");
                    return;
                }
                //判断加载的广告是模板广告还是自渲染广告
                if (!nativeAd.isNativeExpress()) {
                    Log.e("nativeAd is not native express ad, please check ad id");
                    onLoad(false, null);
                    return;
                }
                // The ad info goes into the inherited adInfo field only after the express check
                // passes, so a rejected ad leaves it unchanged.
                adInfo = nativeAd.getAdInfo();
                Log.e("adInfo:" + adInfo.toString());
                onLoad(true, null);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                onLoad(false, adError.getFullErrorInfo());
            }
        });
        // The width and height hints are in pixels and match the size doShow lays the view out
        // with; for example, 130 dp at density 2.0 gives 260 px.
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", dip2px(context, isPortrait ? 130 : 100));
        localParams.put("key_height", dip2px(context, isPortrait ? 80 : 60));
        localParams.put("tt_image_height", 0);
        localParams.put("gdtad_height", -2);
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Without a loaded ad nothing is built and the show fails at once; success is reported
        // later, from the impression callback.
        if (nativeAd == null) {
            onShow(false, "nativeAd is null");
            return;
        }
        createView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(context, isPortrait ? 130 : 100),
                dip2px(context, isPortrait ? 80 : 60));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        adContainer = AdUtils.generateCustomAdContainer(context,params);
        // Clearing the container first keeps only this ad's view in it.
        adContainer.removeAllViews();
        adContainer.addView(mATNativeAdView, params);
    }

    @Override
    protected void doHide() {
        super.doHide();
        //释放模板view
        if (mATNativeAdView != null) {
            mATNativeAdView.destory();
            mATNativeAdView = null;
        }
        if (nativeAd != null) {
            nativeAd.destory();
            nativeAd = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            AdUtils.destroySelf(adContainer);
            adContainer = null;
        }
        onHide();
    }

    private void createView() {
        // A fresh ad view is made on every show and replaces any earlier one held in
        // mATNativeAdView.
        mATNativeAdView = new ATNativeAdView(context);
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                // Show success is tied to the network's impression, not to the view being added in
                // doShow.
                onShow(true, null);
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                //展示点击回调
                onClick();
                // A click is treated as the end of the banner: after the click is reported, the
                // banner is closed and hidden.
                onClose();
                hide();
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                //开始视频播放的时候调用的onAdVideoStart
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                //开始视频播放结束的时候调用的onAdVideoEnd
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                //返回广告视频播放的进度
            }
        });
        //监听广告不喜欢按钮的点击回调
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                // The close button ends the banner the same way a click does, but without the
                // click report.
                onClose();
                hide();
            }
        });
        //渲染自定义模板
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is looked up by name in the host app's package at runtime; getIdentifier
        // returns 0 when it is absent, and inflating 0 then throws.
        View selfRenderView = inflater.inflate(context.getResources().getIdentifier("template_banner_layout", "layout", context.getPackageName()), null);
        mATNativeAdView.addView(selfRenderView);
        // The ad renders into the view that holds the inflated layout before prepare is called on
        // that same view.
        nativeAd.renderAdContainer(mATNativeAdView, null);
        nativeAd.prepare(mATNativeAdView,null);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 100 dp at density 2.75
        // gives 275.5, truncated to 275.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
