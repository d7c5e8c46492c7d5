/*
 * Runs each inherited step, then at once reports load and show as succeeded and hide as done,
 * without waiting on any ad network callback.
 */
package com.lt.sdk.ad.toponxiaomi.ad;

import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdHandle;

public class SpecialTemplateBannerPkgAd extends TopOnXiaomiAdHandle {
    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        onLoad(true, null);
    }

    @Override
    protected void doShow() {
        super.doShow();
        onShow(true, null);
    }

    @Override
    protected void doHide() {
        super.doHide();
        onHide();
    }
}
