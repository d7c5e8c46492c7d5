package com.anythink.nativead.api;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATInventory;

import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the TopOn/AnyThink SDK's native ad. Rendering puts the self-rendered view, or for an
 * express ad a view of the creative's title, into the ad view, with a close control that calls the
 * dislike listener. Prepared, it reports one impression; a tap on a click view reports a click, and
 * a tap on an app info, permission or privacy view opens that page of the app info.
 */
public class NativeAd {
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material;
    private final boolean express;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private View expressView;
    private boolean impressed;
    private boolean destroyed;

    NativeAd(ATAdInfo adInfo, ATNativeMaterial material, boolean express) {
        this.adInfo = adInfo;
        this.material = material;
        this.express = express;
    }

    public boolean isNativeExpress() {
        return express;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        View content = selfRenderView;
        if (content == null) {
            TextView title = new TextView(adView.getContext());
            title.setText(material == null ? adInfo.getNetworkName() : material.getTitle());
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.WHITE);
            content = expressView = title;
        }
        adView.addView(content, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(adView.getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.GRAY);
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(adView, adInfo);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        List<View> clickViews = prepareInfo != null ? prepareInfo.getClickViewList()
                : expressView != null ? Collections.singletonList(expressView) : Collections.emptyList();
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null && !destroyed) {
                    eventListener.onAdClicked(adView, adInfo);
                }
            });
        }
        ATAdAppInfo appInfo = material == null ? null : material.getAdAppInfo();
        if (prepareInfo instanceof ATNativePrepareExInfo && appInfo != null) {
            ATNativePrepareExInfo exInfo = (ATNativePrepareExInfo) prepareInfo;
            openOnClick(exInfo.getAppInfoClickViewList(), appInfo.getFunctionUrl());
            openOnClick(exInfo.getPermissionClickViewList(), appInfo.getAppPermissonUrl());
            openOnClick(exInfo.getPrivacyClickViewList(), appInfo.getAppPrivacyUrl());
        }
        ATInventory.postDelayed(() -> {
            if (eventListener != null && !destroyed && !impressed) {
                impressed = true;
                eventListener.onAdImpressed(adView, adInfo);
            }
        }, 0);
    }

    private static void openOnClick(List<View> views, String url) {
        if (views == null || TextUtils.isEmpty(url)) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        }
    }

    /**
     * In this stub, destroying only sets a flag that mutes later click and impression callbacks,
     * whereas the SDK also releases the ad's resources.
     */
    public void destory() {
        destroyed = true;
    }
}
