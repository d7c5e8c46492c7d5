package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * STAND-IN for the TopOn/AnyThink SDK's entry point: it keeps the app id and key that loads need.
 */
public class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        if (networkLogDebug) {
            Log.d("anythink", "init appId " + appId);
        }
    }

    static boolean isInited() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }
}
