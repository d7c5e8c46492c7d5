/*
 * Two helpers for ad views. One adds a new FrameLayout over an activity's content with the given
 * params and returns it. The other detaches a view from its parent and does nothing when there is
 * no parent.
 */
package com.lt.sdk.base.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 广告容器工具
 */
public class AdUtils {

    /**
     * A new container laid over the activity's content with the given params.
     */
    public static FrameLayout generateCustomAdContainer(Activity activity, FrameLayout.LayoutParams params) {
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, params);
        return container;
    }

    public static void destroySelf(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
