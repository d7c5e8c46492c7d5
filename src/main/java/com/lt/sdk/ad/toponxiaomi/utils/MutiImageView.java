/*
 * Lays out one image per URL in a horizontal row with equal weights. onMeasure then fixes the row
 * height from the measured width, so every image keeps the main image's aspect ratio.
 */
package com.lt.sdk.ad.toponxiaomi.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.anythink.nativead.api.ATNativeImageView;

import java.util.List;

/**
 * 多图预览：一行图片，每个url一张
 */
public class MutiImageView extends LinearLayout {
    /**
     * The main image size saved by setImageList; zero or negative values turn off the fixed-height
     * rule in onMeasure.
     */
    private int mainImageWidth;
    private int mainImageHeight;

    public MutiImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setImageList(List<String> urls, int mainImageWidth, int mainImageHeight) {
        this.mainImageWidth = mainImageWidth;
        this.mainImageHeight = mainImageHeight;
        removeAllViews();
        for (String url : urls) {
            ATNativeImageView imageView = new ATNativeImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImage(url);
            // Width 0 with weight 1 splits the row evenly among all images.
            addView(imageView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Each image gets an equal share of the width and keeps the main image's aspect ratio, when
     * it has one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mainImageWidth > 0 && mainImageHeight > 0 && getChildCount() > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Integer math, dividing by the count first: width 1050, two images, 1280x720 gives
            // 525 * 720 / 1280 = 295 px.
            int height = width / getChildCount() * mainImageHeight / mainImageWidth;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        // Without usable dimensions or children, the parent's height spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
