package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the TopOn/AnyThink SDK's prepare info: the views of a self-rendered ad, and which
 * of them take clicks.
 */
public class ATNativePrepareInfo {
    private View mainImageView;
    private View titleView;
    private View descView;
    private View ctaView;
    private List<View> clickViewList = new ArrayList<>();

    public void setMainImageView(View mainImageView) {
        this.mainImageView = mainImageView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public void setDescView(View descView) {
        this.descView = descView;
    }

    public void setCtaView(View ctaView) {
        this.ctaView = ctaView;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }

    List<View> getClickViewList() {
        return clickViewList;
    }
}
