/*
 * Sends debug and error messages to android.util.Log under one fixed tag, turning a null message
 * into the text "null".
 */
package com.lt.sdk.base.common.log;

/**
 * SDK日志，统一使用一个tag
 */
public class Log {
    private static final String TAG = "LTSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
