/*
 * Plug-in contract the SDK calls: onAppCreate first, then init with the game's activity, then the
 * ad calls and lifecycle events. Every default does nothing and reports nothing loaded.
 */
package com.lt.sdk.base.plugin.ad;

import android.app.Activity;
import android.content.Context;

/**
 * 广告插件：SDK加载的插件类型，每个方法默认不做任何事
 */
public abstract class IBAd {

    public void onAppCreate(Context applicationContext) {
    }

    public void init(Activity curActivity) {
    }

    public void showBanner(int type) {
    }

    public void hideBanner() {
    }

    public boolean getIntersFlag() {
        return false;
    }

    public void showInters() {
    }

    public boolean getVideoFlag() {
        return false;
    }

    public void showVideo() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
