/*
 * Runs one ad slot's cycle over a list of ids. load takes the next id and calls doLoad, and the
 * subclass reports back through onLoad, onShow and onHide. A failed load retries after a delay,
 * while a failed show or a hide resets the slot and loads the next id at once, so the slot keeps
 * one ad ready. init must run before any other call, because it sets idList, adParams and
 * instType.
 */
package com.lt.sdk.base.plugin.ad;

import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;

/**
 * 一个广告位的生命周期：加载、展示、隐藏，失败后重新加载
 */
public class AdHandler {
    /**
     * A failed load is tried again after this delay.
     */
    private static final long RELOAD_DELAY_MS = 5000;

    protected double ecpm = 0;
    protected AdLoadState loadState = AdLoadState.UNLOAD;
    protected AdParams adParams;
    protected String[] idList;
    protected AdType type;
    protected AdInstType instType;
    protected boolean banSc = false;
    protected boolean banIc = false;
    protected boolean isReward = false;

    private int idIndex = 0;

    /**
     * Called by AdCtrl once the ad SDK and the params are ready.
     */
    public void init(AdInstType instType, AdType type, String[] idList) {
        this.instType = instType;
        this.type = type;
        this.idList = idList;
        adParams = genAdParams();
        doInit();
        load();
    }

    protected AdParams genAdParams() {
        return new AdParams();
    }

    public void load() {
        // Calls made while loading or loaded are ignored, so repeated shows never start a second
        // load.
        if (loadState != AdLoadState.UNLOAD) return;
        loadState = AdLoadState.LOADING;
        String adId = getNextAdId();
        logD("load:" + adId);
        adParams.setAdId(adId);
        doLoad(adId);
    }

    /**
     * Turns through idList, one further on each load.
     */
    protected String getNextAdId() {
        // With ids [a, b] the loads go a, b, a and so on; idList must not be empty, which AdCtrl
        // ensures by making no handler for an empty list.
        String id = idList[idIndex % idList.length];
        idIndex++;
        return id;
    }

    public void show() {
        if (loadState == AdLoadState.LOADED) {
            doShow();
        } else {
            logD("show: not loaded, state " + loadState);
            // If the slot is already loading, this load does nothing; in either case the show is
            // not replayed when the load ends.
            load();
        }
    }

    public void hide() {
        doHide();
    }

    protected void onLoad(boolean suc, String msg) {
        logD("onLoad:" + suc + " " + msg);
        if (suc) {
            loadState = AdLoadState.LOADED;
        } else {
            loadState = AdLoadState.UNLOAD;
            // The retry is posted to the main looper and takes the next id; a list with a single
            // id retries that same id 5 s later.
            new Handler(Looper.getMainLooper()).postDelayed(this::load, RELOAD_DELAY_MS);
        }
    }

    protected void onShow(boolean suc, String msg) {
        logD("onShow:" + suc + " " + msg + ", banSc:" + banSc + ", banIc:" + banIc);
        if (!suc) {
            loadState = AdLoadState.UNLOAD;
            load();
        }
    }

    protected void onHide() {
        logD("onHide");
        loadState = AdLoadState.UNLOAD;
        load();
    }

    public void onClick() {
        logD("onClick");
    }

    public void onClose() {
        logD("onClose");
    }

    public void onReward(boolean isReward) {
        logD("onReward:" + isReward);
    }

    protected void logD(String msg) {
        Log.d(instType + ": " + msg);
    }

    protected void doInit() {
    }

    protected void doLoad(String adId) {
    }

    protected void doShow() {
    }

    protected void doHide() {
    }
}
