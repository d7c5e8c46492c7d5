/*
 * Process-wide ad settings held in a lazily created singleton: whether the screen is portrait, and
 * whether an ad slot is switched on. The switches are read from ServerManager's current SDK params
 * on every call, so new params apply at the next check.
 */
package com.lt.sdk.base.control;

import android.content.res.Configuration;

import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.server.ServerManager;

/**
 * 广告开关与全局标记
 */
public class AdControl {
    private static AdControl instance;

    private boolean tpMi = false;
    private boolean enableBidding = false;

    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    public void setTpMi(boolean tpMi) {
        this.tpMi = tpMi;
    }

    public void setEnableBidding(boolean enableBidding) {
        this.enableBidding = enableBidding;
    }

    public boolean isPortrait() {
        return ApplicationHolder.getCurrApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The switch is the SDK param AD_SWITCH_&lt;type&gt;; a type without one is on.
     */
    public boolean getSwitchByAdInstType(AdInstType type) {
        SDKParams params = ServerManager.getInstance().getSDKParams();
        String key = "AD_SWITCH_" + type.name();
        // Example: "false" gives off and "TRUE" gives on; any other text, such as "0", gives off,
        // because Boolean.parseBoolean accepts only true, in any case.
        return !params.contains(key) || params.getBoolean(key);
    }
}
