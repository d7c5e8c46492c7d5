/*
 * Process-wide SDK entry held in a lazily created singleton. It keeps the game's main activity and
 * a list of listeners, and passes each result to the listeners in the order they were added.
 */
package com.lt.sdk.base.pub;

import android.app.Activity;

import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK入口：持有游戏主Activity，并把结果分发给所有监听
 */
public class SDKPlatform {
    private static SDKPlatform instance;

    private final List<ISDKListener> listeners = new ArrayList<>();
    private Activity mainActivity;

    public static SDKPlatform getInstance() {
        if (instance == null) {
            instance = new SDKPlatform();
        }
        return instance;
    }

    public void addSDKListener(ISDKListener listener) {
        // Listeners are never removed, and a listener added twice is called twice.
        listeners.add(listener);
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public void onResult(int code, String msg) {
        // The loop runs over a copy, so a listener may add listeners during the call; those are
        // called only from the next result on.
        for (ISDKListener listener : new ArrayList<>(listeners)) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(int code, UserInfo info) {
        for (ISDKListener listener : new ArrayList<>(listeners)) {
            listener.onLoginResult(code, info);
        }
    }
}
