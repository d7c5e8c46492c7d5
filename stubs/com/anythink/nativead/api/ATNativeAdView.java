package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * STAND-IN for the TopOn/AnyThink SDK's native ad container.
 */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public void destory() {
        removeAllViews();
    }
}
