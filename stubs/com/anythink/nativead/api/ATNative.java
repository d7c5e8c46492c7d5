package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATInventory;

import java.util.Map;

/**
 * STAND-IN for the TopOn/AnyThink SDK's native loader: loads a self-rendered or express native ad
 * from ATInventory.
 */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The local extras are ignored in this stub, whereas the SDK passes them on with the ad
     * request.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        ATInventory.load(placementId, info -> {
            nativeAd = new NativeAd(info, ATInventory.getMaterial(placementId), ATInventory.isExpress(placementId));
            listener.onNativeAdLoaded();
        }, listener::onNativeAdLoadFail, ATInventory.Format.NATIVE, ATInventory.Format.NATIVE_EXPRESS);
    }

    /**
     * Hands out the loaded ad once; null until the next load.
     */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
