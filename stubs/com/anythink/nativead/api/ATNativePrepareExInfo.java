package com.anythink.nativead.api;

import java.util.List;

/**
 * STAND-IN for the TopOn/AnyThink SDK's prepare info with a download ad's app info links.
 */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private List appInfoClickViewList;
    private List permissionClickViewList;
    private List privacyClickViewList;

    public void setAppInfoClickViewList(List appInfoClickViewList) {
        this.appInfoClickViewList = appInfoClickViewList;
    }

    public void setPermissionClickViewList(List permissionClickViewList) {
        this.permissionClickViewList = permissionClickViewList;
    }

    public void setPrivacyClickViewList(List privacyClickViewList) {
        this.privacyClickViewList = privacyClickViewList;
    }
}
