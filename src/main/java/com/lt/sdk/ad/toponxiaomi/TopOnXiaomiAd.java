/*
 * Connects the TopOn Xiaomi ad controller to the SDK's ad plugin interface by forwarding each
 * lifecycle and ad call to the shared TopOnXiaomiAdCtrl instance. onAppCreate reads the app keys
 * and ids that init and the ad SDK start-up later use, so it needs to run first.
 */
package com.lt.sdk.ad.toponxiaomi;

import android.app.Activity;
import android.content.Context;

import com.lt.sdk.base.plugin.ad.IBAd;

/**
 * 广告类
 */
public class TopOnXiaomiAd extends IBAd {

    public TopOnXiaomiAd() {
    }

    @Override
    public void onAppCreate(Context applicationContext) {
        TopOnXiaomiAdCtrl.getInstance().onAppCreate();
    }

    @Override
    public void init(Activity curActivity) {
        TopOnXiaomiAdCtrl.getInstance().init();
    }

    @Override
    public void showBanner(int type) {
        TopOnXiaomiAdCtrl.getInstance().showBanner(type);
    }

    @Override
    public void hideBanner() {
        TopOnXiaomiAdCtrl.getInstance().hideBanner();
    }

    @Override
    public boolean getIntersFlag() {
        return TopOnXiaomiAdCtrl.getInstance().getIntersFlag();
    }

    @Override
    public void showInters() {
        TopOnXiaomiAdCtrl.getInstance().showInters();
    }

    @Override
    public boolean getVideoFlag() {
        return TopOnXiaomiAdCtrl.getInstance().getVideoFlag();
    }

    @Override
    public void showVideo() {
        TopOnXiaomiAdCtrl.getInstance().showVideo();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume drive the controller's stop flag, which stays true while the host
        // activity is paused.
        TopOnXiaomiAdCtrl.getInstance().setStop(false);
    }


    @Override
    public void onPause() {
        super.onPause();
        TopOnXiaomiAdCtrl.getInstance().setStop(true);
    }
}
