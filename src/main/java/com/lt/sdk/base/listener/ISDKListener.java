/*
 * Callbacks that SDKPlatform passes to each added listener; in the tests, onResult also carries
 * the plug-in's ad events as JSON.
 */
package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.verify.UToken;

/**
 * SDK回调
 */
public interface ISDKListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UserInfo info);

    void onSwitchAccount(UToken data);

    void onLogout();

    void onPayResult(int code, String msg);

    void onRedeemResult(String msg);

    void onResult(int code, String msg);
}
