/*
 * Runs the ad plug-in end to end under Robolectric. Ads are registered in ATInventory with a
 * format, network, eCPM and creative, the SDK's start-up calls are replayed, and every ad event
 * the plug-in reports through SDKPlatform.onResult is recorded as "action:unit". Each test then
 * checks the event order, the handlers' id lists and flags, and the views added to the game
 * activity, advancing the main looper with idle. The singletons are cleared before every test, so
 * each test starts with a fresh controller, fresh params and a fresh listener list.
 */
package com.lt.sdk.base.plugin.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATInventory;
import com.anythink.core.api.ATInventory.Format;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAd;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdCtrl;
import com.lt.sdk.ad.toponxiaomi.utils.MutiImageView;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-in as the SDK joins it: TopOnXiaomiAd → TopOnXiaomiAdCtrl → the handlers, over the ad
 * network stand-in. In this package so that it can read the handlers' state.
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnXiaomiAdTest {
    /**
     * Params for the next start; start adds its pairs on top, replacing any keys already present.
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * Ad events as "action:unit id", filled by Recorder and emptied by take.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The parsed JSON of each event, in the same order as events.
     */
    private final List<JSONObject> jsons = new ArrayList<>();
    /**
     * The game's activity; the banner tests look for the added views in its view tree.
     */
    private Activity game;
    private TopOnXiaomiAd ad;

    /** Singletons survive from one test to the next in the sandbox: start each test afresh. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : Arrays.asList(TopOnXiaomiAdCtrl.class, SDKPlatform.class, ServerManager.class, AdControl.class)) {
            // Each listed class must keep its singleton in a static field named instance; setting
            // that field to null makes the next getInstance build a new one.
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Resets the load latency to 200 ms, which the idles in these tests are sized for.
        ATInventory.setLatency(200);
        // AdControl.isPortrait reads the configuration through ApplicationHolder.
        ApplicationHolder.setCurrApplication(RuntimeEnvironment.getApplication());
    }

    public static void idle(double seconds) {
        // Advances the main looper clock and runs whatever falls due; 1.5 becomes 1500 ms, and the
        // cast drops any fraction of a millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        params.put("XIAOMI_AD_APP_ID", "app");
        params.put("XIAOMI_AD_APP_KEY", "key");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKPlatform.getInstance().setMainActivity(game);
        // Added after the reset, the Recorder is the only listener.
        SDKPlatform.getInstance().addSDKListener(new Recorder());
    }

    /** The SDK's calls: onAppCreate, init, then the params result once the SDK has them. */
    private TopOnXiaomiAdCtrl start(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments come as key, value pairs; a missing last value throws.
            params.put(keyValues[i], keyValues[i + 1]);
        }
        ServerManager.getInstance().setSDKParams(new SDKParams(params));
        ad = new TopOnXiaomiAd();
        ad.onAppCreate(RuntimeEnvironment.getApplication());
        ad.init(game);
        // Loading waits for this code 90 result, as the start-up test shows.
        SDKPlatform.getInstance().onResult(90, "{}");
        // Two seconds cover the 200 ms loads that the result starts.
        idle(2);
        // The special template banner always has its one id and loads at once, first.
        if (events.remove("load_success:unknown")) {
            // remove drops only the first matching event, and jsons.remove(0) takes its JSON,
            // which matches only because that event is always the first one recorded.
            jsons.remove(0);
        }
        return TopOnXiaomiAdCtrl.getInstance();
    }

    private List<String> take() {
        List<String> taken = new ArrayList<>(events);
        // Clearing here means each assertion sees only the events since the last take.
        events.clear();
        return taken;
    }

    private static ATNativeMaterial creative(String title, List<String> images, boolean video, ATAdAppInfo appInfo) {
        // Every creative gets the description "desc of <title>", the button text "Open" and a size
        // of 1280 by 720.
        return new ATNativeMaterial(title, "desc of " + title, "Open", images, 1280, 720, video, appInfo);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        // Looks the id up by name in the game's package, then searches the game's view tree.
        return game.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
    }

    @Test
    public void startUpLoadsOnceAdSdkAndParamsHaveComeInEitherOrder() throws Exception {
        ATInventory.register("i1", Format.INTERSTITIAL, "Mi Union", 20, 0.02, "CNY", null);
        // SDK start-up first, the params later.
        params.put("XIAOMI_AD_INTERS_IDS", "i1");
        ServerManager.getInstance().setSDKParams(new SDKParams(params));
        // Two separate plug-in objects receive onAppCreate and init, so the start-up state has to
        // live in the controller singleton.
        new TopOnXiaomiAd().onAppCreate(RuntimeEnvironment.getApplication());
        new TopOnXiaomiAd().init(game);
        idle(2);
        // With the params set and the SDK started but no code 90 result yet, nothing loads.
        assertEquals(Collections.emptyList(), take());
        SDKPlatform.getInstance().onResult(90, "{}");
        idle(1);
        // Once the result arrives, the special template banner loads first, then the interstitial.
        assertEquals(Arrays.asList("load_success:unknown", "load_success:i1"), take());

        // The params first, SDK start-up later.
        resetSingletons();
        SDKPlatform.getInstance().setMainActivity(game);
        SDKPlatform.getInstance().addSDKListener(new Recorder());
        ServerManager.getInstance().setSDKParams(new SDKParams(params));
        new TopOnXiaomiAd().onAppCreate(RuntimeEnvironment.getApplication());
        new TopOnXiaomiAd().init(game);
        SDKPlatform.getInstance().onResult(90, "{}");
        idle(0.9);
        // In this order nothing has loaded within 0.9 s of the result; both loads land in the
        // following second.
        assertEquals(Collections.emptyList(), take());
        idle(1);
        assertEquals(Arrays.asList("load_success:unknown", "load_success:i1"), take());
    }

    @Test
    public void emptyAppKeyReadsNoIdsAndLoadsNoAd() {
        ATInventory.register("i1", Format.INTERSTITIAL, "Mi Union", 20, 0.02, "CNY", null);
        // The empty app key replaces the one set in setUp.
        TopOnXiaomiAdCtrl ctrl = start("XIAOMI_AD_APP_KEY", "", "XIAOMI_AD_INTERS_IDS", "i1");
        idle(10);
        // With no ids read, the interstitial handler is never made, so its flag stays false even
        // after 10 s.
        assertNull(ctrl.intersIdList);
        assertEquals(Collections.emptyList(), take());
        assertFalse(ad.getIntersFlag());
    }

    @Test
    public void bottomBannerRendersCreativeAndHidesOnItsCloseTheAdsCloseAClickAndHideBanner() {
        ATInventory.register("b1", Format.NATIVE, "Mi Union", 3, 0.003, "CNY", creative("Star", Collections.singletonList("u1"), false,
                new ATAdAppInfo("StarApp", "1.0", "Dev", "", "https://perm", "https://privacy")));
        start("XIAOMI_AD_BANNER_IDS", "b1");
        assertEquals(Arrays.asList("load_success:b1"), take());

        ad.showBanner(0);
        // The banner plays only on showBanner, and its texts come from the creative and its app
        // info.
        assertEquals(Arrays.asList("play:b1"), take());
        assertEquals("Star", this.<TextView>view("ad_title").getText().toString());
        assertEquals("desc of Star", this.<TextView>view("ad_desc").getText().toString());
        assertEquals("Open", this.<TextView>view("ad_btn").getText().toString());
        assertEquals("StarApp", this.<TextView>view("ad_app_name").getText().toString());
        // For this app info, the function link is hidden and the permissions link is shown.
        assertEquals(View.GONE, view("ad_app_function").getVisibility());
        assertEquals(View.VISIBLE, view("ad_app_permissions").getVisibility());
        ATNativeAdView banner = bannerView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The app info links open their pages.
        view("ad_app_privacy_url").performClick();
        // The privacy link starts an activity whose data is the privacy url.
        assertEquals("https://privacy", shadowOf(game).getNextStartedActivity().getDataString());

        // The layout's close text.
        view("ad_close").performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Arrays.asList("hide:b1"), take());
        idle(1);
        // A hide starts the next load at once, and it lands within 1 s.
        assertEquals(Arrays.asList("load_success:b1"), take());

        // A click on a registered view reports the click and hides the banner.
        ad.showBanner(0);
        view("ad_title").performClick();
        // A click reports click and then hide, in that order.
        assertEquals(Arrays.asList("play:b1", "click:b1", "hide:b1"), take());
        idle(1);

        // The close control that the network renders takes the banner off the screen.
        ad.showBanner(0);
        banner = bannerView();
        // The network's own close control is the banner's last child; clicking it detaches the
        // banner from its parent.
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        assertNull(banner.getParent());
        // The first event is the reload after the click's hide, which was not taken until now.
        assertEquals(Arrays.asList("load_success:b1", "play:b1", "hide:b1"), take());
        idle(1);

        ad.showBanner(0);
        banner = bannerView();
        ad.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // hideBanner leaves the view in place but GONE, and reports a hide.
        assertEquals(Arrays.asList("load_success:b1", "play:b1", "hide:b1"), take());
    }

    private ATNativeAdView bannerView() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The bottom banner is expected to be the content view's last child.
        return (ATNativeAdView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bottomBannerMediaIsTheVideoElseSeveralImagesElseOneImageElseNone() {
        List<ATNativeMaterial> creatives = Arrays.asList(creative("video", null, true, null),
                creative("multi", Arrays.asList("u1", "u2", "u3"), false, null),
                creative("single", Collections.singletonList("u1"), false, null),
                creative("none", null, false, null));
        ATInventory.register("b1", Format.NATIVE, "Mi Union", 3, 0.003, "CNY", creatives.get(0));
        start("XIAOMI_AD_BANNER_IDS", "b1");
        List<String> media = new ArrayList<>();
        for (int i = 0; i < creatives.size(); i++) {
            ad.showBanner(0);
            FrameLayout mediaView = view("ad_img");
            View child = mediaView.getChildAt(0);
            // The checks run in order: GONE means none, a MutiImageView counts its images, a
            // single image reports its url through its content description, and anything else is
            // the video.
            media.add(mediaView.getVisibility() == View.GONE ? "none"
                    : child instanceof MutiImageView ? "images:" + ((MutiImageView) child).getChildCount()
                    : child instanceof ATNativeImageView ? "image:" + child.getContentDescription() : "video");
            // None of these creatives has app info, so the app name stays hidden.
            assertEquals(View.GONE, view("ad_app_name").getVisibility());
            if (i + 1 < creatives.size()) {
                // Registering b1 again swaps the creative; the load that follows hideBanner picks
                // up the new one.
                ATInventory.register("b1", Format.NATIVE, "Mi Union", 3, 0.003, "CNY", creatives.get(i + 1));
            }
            ad.hideBanner();
            idle(1);
        }
        assertEquals(Arrays.asList("video", "images:3", "image:u1", "none"), media);
    }

    @Test
    public void templateAndFloatBannersShowOnImpressionAndHideDestroysThemAndLoadsTheNext() {
        ATInventory.register("t1", Format.NATIVE_EXPRESS, "Pangle", 2, 0.002, "CNY", creative("tpl", null, false, null));
        ATInventory.register("f1", Format.NATIVE_EXPRESS, "GDT", 1, 0.001, "CNY", creative("float", null, false, null));
        start("XIAOMI_AD_TEMPLATE_BANNER_IDS", "t1", "XIAOMI_AD_FLOAT_BANNER_IDS", "f1");
        take();
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();

        ad.showBanner(0);
        // Both banners are added to the content view at once, in one container each.
        assertEquals(before + 2, content.getChildCount());
        assertEquals(Collections.emptyList(), take());
        idle(0.1);
        // Their play events wait for the impression, which comes within 0.1 s.
        assertEquals(Arrays.asList("play:t1", "play:f1"), take());
        ViewGroup container = (ViewGroup) content.getChildAt(before);
        assertTrue(container.getChildAt(0) instanceof ATNativeAdView);

        ad.hideBanner();
        // Hiding removes both containers and empties the template's container, whereas the bottom
        // banner only goes GONE.
        assertEquals(before, content.getChildCount());
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("hide:t1", "hide:f1"), take());
        idle(1);
        assertEquals(Arrays.asList("load_success:t1", "load_success:f1"), take());
    }

    @Test
    public void intersIdsAreSplitShownClosedAndTheNextIdLoads() throws Exception {
        ATInventory.register("i1", Format.INTERSTITIAL, "Mi Union", 20, 0.02, "CNY", null);
        ATInventory.register("i2", Format.INTERSTITIAL, "Pangle", 30, 0.03, "USD", null);
        // Blanks and the empty tail are dropped, leaving i2 and i1 in shuffled order, so the test
        // sorts a copy before comparing.
        TopOnXiaomiAdCtrl ctrl = start("XIAOMI_AD_INTERS_IDS", " i2 , ,i1 ,");
        String[] ids = ctrl.intersIdList.clone();
        Arrays.sort(ids);
        assertArrayEquals(new String[]{"i1", "i2"}, ids);
        // Whichever id the shuffle put first loads first, and the loaded JSON carries its network
        // and its eCPM: 20 for i1, 30 for i2.
        String first = ctrl.intersIdList[0];
        String second = ctrl.intersIdList[1];
        assertTrue(ad.getIntersFlag());
        JSONObject loaded = jsons.get(0);
        assertEquals(first.equals("i1") ? "Mi Union" : "Pangle", loaded.getString("ad_network_name"));
        assertEquals(first.equals("i1") ? 20 : 30, loaded.getDouble("ad_ecpm"), 0);
        assertEquals("Interstitial", loaded.getString("ad_real_type"));
        assertEquals("Interstitial", loaded.getString("ad_type"));

        ad.showInters();
        idle(4);
        // The first load_success is still left over from start, which takes no events; after the
        // show closes, the handler moves on to the second id.
        assertEquals(Arrays.asList("load_success:" + first, "play:" + first, "hide:" + first, "load_success:" + second), take());
        assertTrue(ad.getIntersFlag());
    }

    @Test
    public void videoFallsBackToTheSecondListWhenTheFirstIdFailsAndBackAfterwards() throws Exception {
        ATInventory.register("v2", Format.REWARDED_VIDEO, "Pangle", 40, 0.04, "CNY", null);
        start("XIAOMI_AD_VIDEO_IDS", "v1", "XIAOMI_AD_VIDEO_IDS_2", "v2");
        // v1 is not registered, so its load fails and the video falls back to the
        // XIAOMI_AD_VIDEO_IDS_2 list.
        assertFalse(ad.getVideoFlag());
        // Within 5 s the fallback id v2 has loaded.
        idle(5);
        assertTrue(ad.getVideoFlag());
        assertEquals(Arrays.asList("load_success:v2"), take());

        ATInventory.register("v1", Format.REWARDED_VIDEO, "Mi Union", 50, 0.05, "CNY", null);
        // jsons is cleared here so that index 1 is the reward event and index 2 the hide.
        jsons.clear();
        ad.showVideo();
        idle(16);
        // After the video closes, the next load goes back to the first list, where v1 now fills.
        assertEquals(Arrays.asList("play:v2", "reward:v2", "hide:v2", "load_success:v1"), take());
        assertEquals(1, jsons.get(1).getInt("ad_is_reward"));
        // The reward event carries ad_is_reward 1, and the hide after it carries 0.
        assertEquals(0, jsons.get(2).getInt("ad_is_reward"));
    }

    @Test
    public void failedLoadLoadsAgainAfterADelay() {
        // The id is registered only after start, so the first load fails; AdHandler's 5000 ms
        // retry then finds it within this 5 s idle.
        start("XIAOMI_AD_INTERS_IDS", "later");
        ATInventory.register("later", Format.INTERSTITIAL, "Mi Union", 20, 0.02, "CNY", null);
        assertFalse(ad.getIntersFlag());
        idle(5);
        assertTrue(ad.getIntersFlag());
        assertEquals(Arrays.asList("load_success:later"), take());
    }

    @Test
    public void loginShowsTheSpecialBannerAndClearsItsBans() {
        TopOnXiaomiAdCtrl ctrl = start();
        ctrl.specialTemplateBannerAd.banSc = true;
        ctrl.specialTemplateBannerAd.banIc = true;
        // Code 71 shows nothing; code 70 plays the special banner, whose unit id is reported as
        // unknown, and clears both bans.
        SDKPlatform.getInstance().onLoginResult(71, new UserInfo());
        assertEquals(Collections.emptyList(), take());
        SDKPlatform.getInstance().onLoginResult(70, new UserInfo());
        assertEquals(Arrays.asList("play:unknown"), take());
        assertFalse(ctrl.specialTemplateBannerAd.banSc);
        assertFalse(ctrl.specialTemplateBannerAd.banIc);
    }

    @Test
    public void switchedOffAdsAreNotShown() {
        ATInventory.register("b1", Format.NATIVE, "Mi Union", 3, 0.003, "CNY", creative("Star", null, false, null));
        ATInventory.register("i1", Format.INTERSTITIAL, "Mi Union", 20, 0.02, "CNY", null);
        // Switches off the banner, interstitial and special template banner slots, so none of
        // their shows reaches a handler.
        start("XIAOMI_AD_BANNER_IDS", "b1", "XIAOMI_AD_INTERS_IDS", "i1", "AD_SWITCH_Banner", "false",
                "AD_SWITCH_Inters", "false", "AD_SWITCH_SpecialTemplateBanner", "false");
        take();
        ad.showBanner(0);
        ad.showInters();
        SDKPlatform.getInstance().onLoginResult(70, new UserInfo());
        idle(1);
        assertEquals(Collections.emptyList(), take());
        // No bottom banner layout was ever added to the game.
        assertNull(view("ad_title"));
    }

    @Test
    public void pauseAndResumeSetAndClearTheStopFlag() {
        start();
        ad.onPause();
        // The flag lives on the controller singleton, not on the plug-in object.
        assertTrue(TopOnXiaomiAdCtrl.getInstance().isStop());
        ad.onResume();
        assertFalse(TopOnXiaomiAdCtrl.getInstance().isStop());
    }

    private class Recorder implements ISDKListener {
        @Override
        public void onResult(int code, String msg) {
            // Only code 160 results are parsed; each one must be JSON with ad_action and
            // ad_unit_id, or the test fails.
            if (code == 160) {
                try {
                    JSONObject json = new JSONObject(msg);
                    jsons.add(json);
                    events.add(json.getString("ad_action") + ":" + json.getString("ad_unit_id"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }

        @Override
        public void onInitResult(int code, String msg) {
        }

        @Override
        public void onLoginResult(int code, UserInfo info) {
        }

        @Override
        public void onSwitchAccount(UToken data) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onPayResult(int code, String msg) {
        }

        @Override
        public void onRedeemResult(String msg) {
        }
    }
}
