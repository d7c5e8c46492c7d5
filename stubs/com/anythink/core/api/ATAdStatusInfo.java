package com.anythink.core.api;

/**
 * STAND-IN for the TopOn/AnyThink SDK's status of a full-screen ad: the ad at the top of its cache.
 */
public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
