package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.View;

import com.anythink.core.api.ATAdAppInfo;

import java.util.List;

/**
 * STAND-IN for the TopOn/AnyThink SDK's native creative, as registered in ATInventory. A video
 * creative's media view is a plain dark view standing for the player.
 */
public class ATNativeMaterial {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;
    private final List<String> imageUrlList;
    private final int mainImageWidth;
    private final int mainImageHeight;
    private final boolean video;
    private final ATAdAppInfo adAppInfo;

    public ATNativeMaterial(String title, String descriptionText, String callToActionText, List<String> imageUrlList,
                            int mainImageWidth, int mainImageHeight, boolean video, ATAdAppInfo adAppInfo) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
        this.imageUrlList = imageUrlList;
        this.mainImageWidth = mainImageWidth;
        this.mainImageHeight = mainImageHeight;
        this.video = video;
        this.adAppInfo = adAppInfo;
    }

    /**
     * The video player for a video creative, made in the context of the view passed; null for an
     * image creative.
     */
    public View getAdMediaView(Object... object) {
        if (!video) {
            return null;
        }
        View player = new View(((View) object[0]).getContext());
        player.setBackgroundColor(Color.BLACK);
        return player;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getMainImageUrl() {
        return imageUrlList == null || imageUrlList.isEmpty() ? null : imageUrlList.get(0);
    }

    public int getMainImageWidth() {
        return mainImageWidth;
    }

    public int getMainImageHeight() {
        return mainImageHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public ATAdAppInfo getAdAppInfo() {
        return adAppInfo;
    }
}
