/*
 * Base for a plug-in's ad control. A subclass fills the id lists, usually through
 * splitAndConfuseIds, then calls onInitSuccess, which makes one AdHandler per non-empty list
 * through genAd and starts its first load. The game's calls are then forwarded to those handlers.
 * Before onInitSuccess runs, and for any slot without ids, the handler is null: shows do nothing
 * and the flags read false.
 */
package com.lt.sdk.base.plugin.ad;

import android.text.TextUtils;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 插件的广告控制：按配置的id创建各类广告并转发游戏的调用
 */
public abstract class AdCtrl {
    protected String[] bannerIdList;
    protected String[] floatBannerIdList;
    protected String[] templateBannerIdList;
    protected String[] intersIdList;
    protected String[] videoIdList;
    protected String[] specialTemplateBannerIdList;

    protected AdHandler bannerAd;
    protected AdHandler floatBannerAd;
    protected AdHandler templateBannerAd;
    protected AdHandler intersAd;
    protected AdHandler videoAd;
    protected AdHandler specialTemplateBannerAd;

    public abstract void init();

    protected abstract AdHandler genAd(AdInstType adInstType);

    /**
     * "a, b,,c" gives a, b and c in a shuffled order; an empty or missing string gives none.
     */
    protected String[] splitAndConfuseIds(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            // Java's split drops trailing empty parts and blank parts are skipped, so " i2 , ,i1
            // ," yields i2 and i1; duplicate ids are kept.
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        // The order is random, so which id loads first can differ from run to run.
        Collections.shuffle(list);
        return list.toArray(new String[0]);
    }

    protected void onInitSuccess() {
        bannerAd = startAd(AdInstType.Banner, AdType.Banner, bannerIdList);
        floatBannerAd = startAd(AdInstType.FloatBanner, AdType.Banner, floatBannerIdList);
        templateBannerAd = startAd(AdInstType.TemplateBanner, AdType.Banner, templateBannerIdList);
        intersAd = startAd(AdInstType.Inters, AdType.Inters, intersIdList);
        videoAd = startAd(AdInstType.Video, AdType.Video, videoIdList);
        // Slot types with no list here, such as NativeBanner or FloatIcon, never get a handler.
        specialTemplateBannerAd = startAd(AdInstType.SpecialTemplateBanner, AdType.Banner, specialTemplateBannerIdList);
    }

    private AdHandler startAd(AdInstType instType, AdType type, String[] ids) {
        if (ids == null || ids.length == 0) {
            return null;
        }
        AdHandler ad = genAd(instType);
        // init stores the slot, runs the subclass setup and then starts loading the first id.
        ad.init(instType, type, ids);
        return ad;
    }

    /**
     * The type the game passes is only logged: every banner whose switch is on is shown.
     */
    public void showBanner(int type) {
        Log.d("showBanner:" + type);
        for (AdHandler ad : new AdHandler[]{bannerAd, templateBannerAd, floatBannerAd}) {
            if (isOn(ad)) {
                ad.show();
            }
        }
    }

    public void hideBanner() {
        for (AdHandler ad : new AdHandler[]{bannerAd, templateBannerAd, floatBannerAd}) {
            if (isOn(ad)) {
                ad.hide();
            }
        }
    }

    public boolean getIntersFlag() {
        // Only the load state is read here; the switch is checked at show time, not in the flag.
        return intersAd != null && intersAd.loadState == AdLoadState.LOADED;
    }

    public void showInters() {
        if (isOn(intersAd)) {
            intersAd.show();
        }
    }

    public boolean getVideoFlag() {
        return videoAd != null && videoAd.loadState == AdLoadState.LOADED;
    }

    public void showVideo() {
        if (isOn(videoAd)) {
            videoAd.show();
        }
    }

    private boolean isOn(AdHandler ad) {
        // The switch is looked up on every call, so new SDK params take effect at once.
        return ad != null && AdControl.getInstance().getSwitchByAdInstType(ad.instType);
    }
}
