/*
 * Holds the TopOn Xiaomi ad state for the whole app as one lazily created instance. onAppCreate
 * reads the app keys and ad id lists from the server parameters. init then waits for two separate
 * events: the SDK parameters result (code 90) and the ad SDK start-up callback. It calls
 * onInitSuccess only after both have arrived, in either order. initAdSDK starts the TopOn SDK once
 * and answers every caller, including the splash screens, through a listener list.
 */
package com.lt.sdk.ad.toponxiaomi;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.lt.sdk.ad.toponxiaomi.ad.BannerAd;
import com.lt.sdk.ad.toponxiaomi.ad.FloatBannerAd;
import com.lt.sdk.ad.toponxiaomi.ad.IntersAd;
import com.lt.sdk.ad.toponxiaomi.ad.SpecialTemplateBannerPkgAd;
import com.lt.sdk.ad.toponxiaomi.ad.TemplateBannerAd;
import com.lt.sdk.ad.toponxiaomi.ad.VideoAd;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.ad.AdCtrl;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告控制类
 */
public class TopOnXiaomiAdCtrl extends AdCtrl {
    private static TopOnXiaomiAdCtrl instance;

    private boolean isInit = false;//是否初始化
    private boolean initSDKSuccess = false;//sdk是否初始化成功
    private List<AdSDKInitListener> adSdkInitListeners = new ArrayList<>();//广告sdk初始化监听集合

    private String[] splashIdList;//开屏id数组
    private String appId;
    private String appKey;

    private boolean enableBidding = false;
    private boolean debugMode = false;

    private String[] bannerIdList2;//底部广告id数组
    private String[] intersIdList2;//插屏广告id数组
    private String[] videoIdList2;//激励视频广告id数组

    /**
     * The instance is created on first call and never replaced, so the splash activities and the
     * plugin class share the same start-up flags and id lists.
     */
    public static TopOnXiaomiAdCtrl getInstance() {
        if (instance == null) {
            instance = new TopOnXiaomiAdCtrl();
        }
        return instance;
    }

    public String[] getSplashIdList() {
        return splashIdList;
    }

    /**
     * These two flags are set by different events in init; startInitAd proceeds only when both are
     * true.
     */
    private boolean hasGetAdParams = false;//是否已从服务端获取参数
    private boolean hasInitAdSDK = false;//广告sdk是否已初始化

    //1、创建应用，读取广告参数
    public void onAppCreate() {
        SDKParams params = ServerManager.getInstance().getSDKParams();
        appId = params.contains("XIAOMI_AD_APP_ID") ? params.getString("XIAOMI_AD_APP_ID") : "";
        appKey = params.contains("XIAOMI_AD_APP_KEY") ? params.getString("XIAOMI_AD_APP_KEY") : "";

        // With a missing key, the method returns before any id list is set and before setTpMi is
        // called. getSplashIdList then returns null, and the splash screen goes straight to the
        // game.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.e("appId or appKey is empty");
            return;
        }
        debugMode = params.contains("XIAOMI_AD_DEBUG") ? params.getBoolean("XIAOMI_AD_DEBUG") : false;

        String splashIds = params.contains("XIAOMI_AD_SPLASH_IDS") ? params.getString("XIAOMI_AD_SPLASH_IDS") : "";
        // A missing parameter becomes an empty string, so splitAndConfuseIds is called for every
        // ad type, even one with no key.
        splashIdList = splitAndConfuseIds(splashIds);
        String intersIds = params.contains("XIAOMI_AD_INTERS_IDS") ? params.getString("XIAOMI_AD_INTERS_IDS") : "";
        // intersIdList, videoIdList, bannerIdList, floatBannerIdList and templateBannerIdList are
        // inherited from AdCtrl; the lists ending in 2 are kept here and exposed through their
        // getters.
        intersIdList = splitAndConfuseIds(intersIds);
        String videoIds = params.contains("XIAOMI_AD_VIDEO_IDS") ? params.getString("XIAOMI_AD_VIDEO_IDS") : "";
        videoIdList = splitAndConfuseIds(videoIds);
        String bannerIds = params.contains("XIAOMI_AD_BANNER_IDS") ? params.getString("XIAOMI_AD_BANNER_IDS") : "";
        bannerIdList = splitAndConfuseIds(bannerIds);
        String floatBannerIds = params.contains("XIAOMI_AD_FLOAT_BANNER_IDS") ? params.getString("XIAOMI_AD_FLOAT_BANNER_IDS") : "";
        floatBannerIdList = splitAndConfuseIds(floatBannerIds);
        String templateBannerIds = params.contains("XIAOMI_AD_TEMPLATE_BANNER_IDS") ? params.getString("XIAOMI_AD_TEMPLATE_BANNER_IDS") : "";
        templateBannerIdList = splitAndConfuseIds(templateBannerIds);
        String bannerIds2 = params.contains("XIAOMI_AD_BANNER_IDS_2") ? params.getString("XIAOMI_AD_BANNER_IDS_2") : "";
        bannerIdList2 = splitAndConfuseIds(bannerIds2);
        String intersIds2 = params.contains("XIAOMI_AD_INTERS_IDS_2") ? params.getString("XIAOMI_AD_INTERS_IDS_2") : "";
        intersIdList2 = splitAndConfuseIds(intersIds2);
        String videoIds2 = params.contains("XIAOMI_AD_VIDEO_IDS_2") ? params.getString("XIAOMI_AD_VIDEO_IDS_2") : "";
        videoIdList2 = splitAndConfuseIds(videoIds2);

        AdControl.getInstance().setTpMi(true);
        specialTemplateBannerIdList = new String[]{"1"};
    }

    // 2、初始化
    @Override
    public void init() {
        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {

            @Override
            public void onInitResult(int code, String msg) {

            }

            @Override
            public void onLoginResult(int code, UserInfo info) {
                // 登录成功
                if (code == 70) {
                    // A login result of 70 shows the rule-package banner, which is still subject
                    // to its switch in showSpecialTemplatePkgBanner.
                    showSpecialTemplatePkgBanner();
                }
            }

            @Override
            public void onSwitchAccount(UToken data) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPayResult(int code, String msg) {

            }

            @Override
            public void onRedeemResult(String msg) {

            }

            @Override
            public void onResult(int code, String msg) {
                // 已获取sdk参数
                if (code == 90) {
                    // Marks the server parameters as fetched. startInitAd then finishes only if
                    // the ad SDK has already reported start-up; otherwise the start-up callback
                    // below calls it later.
                    hasGetAdParams = true;
                    startInitAd();
                }
            }
        });
        // Started with the main activity. If a splash screen has already called initAdSDK, this
        // call is queued or answered at once and does not start the SDK again.
        initAdSDK(SDKPlatform.getInstance().getMainActivity(), (success) -> {
            if (success) {
                hasInitAdSDK = true;
                startInitAd();
            }
        });
    }

    /**
     * Whichever of the two events arrives second passes both checks. For example, if the start-up
     * callback fires first, hasGetAdParams is still false and this returns; when code 90 arrives
     * later, both are true and onInitSuccess runs.
     */
    private void startInitAd() {
        if (!hasInitAdSDK) {
            return;
        }
        if (!hasGetAdParams) {
            return;
        }
        // enableBidding stays false in this class, so bidding is passed as disabled.
        AdControl.getInstance().setEnableBidding(enableBidding);
        onInitSuccess();
    }

    /**
     * 初始化广告SDK
     */
    public void initAdSDK(Activity activity, AdSDKInitListener adSdkInitListener) {
        // The listener list is cleared once start-up has answered it, so that no finished caller
        // is kept. A later caller is answered at once if start-up has finished, or queued if it is
        // still pending.
        if (isInit) {
            if (initSDKSuccess || adSdkInitListeners.size() > 0) {
                //如果toponSDK已经初始化完成
                if (initSDKSuccess) {
                    adSdkInitListener.onInitResult(true);
                } else {
                    adSdkInitListeners.add(adSdkInitListener);
                }
            }
            return;
        }

        // The first caller is queued and isInit is set before ATSDK.init. Any later call, even one
        // made during the one-second wait, takes the isInit branch and does not start the SDK
        // again.
        adSdkInitListeners.add(adSdkInitListener);
        isInit = true;

        // debugMode, appId and appKey come from onAppCreate. If that has not run yet, they are
        // false and empty.
        ATSDK.setNetworkLogDebug(debugMode);
        ATSDK.init(activity, appId, appKey);

        //模拟sdk初始化时长
        new Handler().postDelayed(() -> {
            // The flag is set before the loop. A listener that calls initAdSDK again is then
            // answered at once rather than added to the list while it is being walked.
            initSDKSuccess = true;

            for (AdSDKInitListener adSDKInitListener : adSdkInitListeners) {
                adSDKInitListener.onInitResult(true);
            }
            adSdkInitListeners.clear();
        }, 1000);
    }

    /**
     * 广告SDK初始化监听
     */
    public interface AdSDKInitListener {
        void onInitResult(boolean success);
    }

    public String[] getBannerIdList2() {
        return bannerIdList2;
    }

    public String[] getIntersIdList2() {
        return intersIdList2;
    }

    public String[] getVideoIdList2() {
        return videoIdList2;
    }

    /**
     * Written by TopOnXiaomiAd on pause and resume; true while the host activity is paused.
     */
    private boolean isStop = false;

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * 显示规则包广告
     */
    public void showSpecialTemplatePkgBanner() {
        // The banner shows only when the switch for this type is on and the handler exists;
        // otherwise nothing happens.
        if (AdControl.getInstance().getSwitchByAdInstType(AdInstType.SpecialTemplateBanner)) {
            if (specialTemplateBannerAd != null) {
                specialTemplateBannerAd.show();
            }
        }
    }

    @Override
    protected AdHandler genAd(AdInstType adInstType) {
        // Each supported type gets a new handler on every call; any other type returns null.
        switch (adInstType) {
            case Banner:
                return new BannerAd();
            case FloatBanner:
                return new FloatBannerAd();
            case TemplateBanner:
                return new TemplateBannerAd();
            case Inters:
                return new IntersAd();
            case Video:
                return new VideoAd();
            case SpecialTemplateBanner:
                return new SpecialTemplateBannerPkgAd();
        }
        return null;
    }
}
