/*
 * Lazily created singleton holding the current SDK params; they are null until set, and each set
 * replaces them whole.
 */
package com.lt.sdk.base.server;

import com.lt.sdk.base.model.SDKParams;

/**
 * 持有本游戏的SDK参数
 */
public class ServerManager {
    private static ServerManager instance;

    private SDKParams sdkParams;

    public static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKParams(SDKParams params) {
        sdkParams = params;
    }
}
