/*
 * Launches the portrait and landscape splash activities under Robolectric with ads registered in
 * ATInventory. A splash that fills must appear in splash_container and pass on to SplashActivity
 * once dismissed; no fill, a load timeout or no ids must pass on without showing an ad. Time moves
 * only through idle.
 */
package com.lt.sdk.ad.toponxiaomi;

import static com.lt.sdk.base.plugin.ad.TopOnXiaomiAdTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.anythink.core.api.ATInventory;
import com.anythink.core.api.ATInventory.Format;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.plugin.ad.TopOnXiaomiAdTest;
import com.lt.sdk.base.server.ServerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears the singletons so that params and controller state from the previous test do not
        // carry over.
        TopOnXiaomiAdTest.resetSingletons();
    }

    @After
    public void tearDown() {
        // The timeout test raises the load latency; this puts back the 200 ms default.
        ATInventory.setLatency(200);
    }

    private Activity launch(Class<? extends SplashAdActivity> splash, String splashIds) {
        Map<String, String> params = new HashMap<>();
        params.put("XIAOMI_AD_APP_ID", "app");
        params.put("XIAOMI_AD_APP_KEY", "key");
        if (splashIds != null) {
            params.put("XIAOMI_AD_SPLASH_IDS", splashIds);
        }
        ServerManager.getInstance().setSDKParams(new SDKParams(params));
        TopOnXiaomiAdCtrl.getInstance().onAppCreate();
        // setup() runs the activity through create, start and resume, so it is running when launch
        // returns.
        return Robolectric.buildActivity(splash).setup().get();
    }

    private static ViewGroup container(Activity activity) {
        return activity.findViewById(activity.getResources().getIdentifier("splash_container", "id", activity.getPackageName()));
    }

    private static void assertHandedOn(Activity activity) {
        // getNextStartedActivity pops the intent, so each check reads it only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lt.sdk.base.splash.SplashActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void portraitShowsTheSplashInItsContainerAndHandsOnWhenDismissed() {
        ATInventory.register("s1", Format.SPLASH, "Mi Union", 10, 0.01, "CNY", null);
        Activity activity = launch(SplashAdPortActivity.class, "s1");
        idle(1.5);
        assertEquals(1, container(activity).getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing has been started at 1.5 s; the hand-on comes within the next 5 s.
        idle(5);
        assertHandedOn(activity);
    }

    @Test
    public void landscapeHandsOnWhenNoAdFills() {
        // No ad is registered under "unfilled", so the load fails.
        Activity activity = launch(SplashAdLandActivity.class, "unfilled");
        idle(1.5);
        assertEquals(0, container(activity).getChildCount());
        assertHandedOn(activity);
    }

    @Test
    public void loadTimeoutHandsOnAndTheLateAdIsNotShown() {
        ATInventory.register("slow", Format.SPLASH, "Mi Union", 10, 0.01, "CNY", null);
        // A 7000 ms load outlasts the splash's wait: the test expects the hand-on between 5.9 s
        // and 6.1 s, and no ad added when the load completes at about 7 s.
        ATInventory.setLatency(7000);
        Activity activity = launch(SplashAdPortActivity.class, "slow");
        idle(5.9);
        assertFalse(activity.isFinishing());
        idle(0.2);
        assertHandedOn(activity);
        idle(2);
        assertEquals(0, container(activity).getChildCount());
    }

    @Test
    public void noSplashIdsHandsOnOnceTheAdSdkIsUp() {
        Activity activity = launch(SplashAdLandActivity.class, null);
        idle(1);
        assertHandedOn(activity);
    }
}
