/*
 * Immutable holder of a download ad's app name, version, publisher and three info links, set only
 * through its constructor.
 */
package com.anythink.core.api;

/**
 * STAND-IN for the TopOn/AnyThink SDK's app info of a download ad.
 */
public class ATAdAppInfo {
    private final String appName;
    private final String appVersion;
    private final String publisher;
    private final String functionUrl;
    private final String permissionUrl;
    private final String privacyUrl;

    public ATAdAppInfo(String appName, String appVersion, String publisher, String functionUrl, String permissionUrl, String privacyUrl) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.publisher = publisher;
        this.functionUrl = functionUrl;
        this.permissionUrl = permissionUrl;
        this.privacyUrl = privacyUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public String getAppPermissonUrl() {
        return permissionUrl;
    }

    public String getAppPrivacyUrl() {
        return privacyUrl;
    }
}
