/*
 * Adds three view lists for a download ad's app info, permission and privacy links; their getters
 * are package-private.
 */
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/**
 * STAND-IN for the TopOn/AnyThink SDK's prepare info with a download ad's app info links.
 */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private List<View> appInfoClickViewList;
    private List<View> permissionClickViewList;
    private List<View> privacyClickViewList;

    public void setAppInfoClickViewList(List<View> appInfoClickViewList) {
        this.appInfoClickViewList = appInfoClickViewList;
    }

    public void setPermissionClickViewList(List<View> permissionClickViewList) {
        this.permissionClickViewList = permissionClickViewList;
    }

    public void setPrivacyClickViewList(List<View> privacyClickViewList) {
        this.privacyClickViewList = privacyClickViewList;
    }

    List<View> getAppInfoClickViewList() {
        return appInfoClickViewList;
    }

    List<View> getPermissionClickViewList() {
        return permissionClickViewList;
    }

    List<View> getPrivacyClickViewList() {
        return privacyClickViewList;
    }
}
