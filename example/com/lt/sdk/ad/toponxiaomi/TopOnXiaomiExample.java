/*
 * Drives the ad plug-in end to end under Robolectric and prints each stage to stdout through
 * step(). It registers fake inventory for each placement and puts the matching id lists into
 * ServerManager. It then creates the plug-in reflectively by class name and runs both splash
 * activities. Next it starts the plug-in on a plain game activity, exercises the banner,
 * interstitial and video calls, and taps through both privacy dialog overloads. Params and the
 * application are in place before the plug-in is created, and the main activity and listener
 * before init. After each asynchronous step, idle() advances main-looper time so posted work can
 * run.
 */
package com.lt.sdk.ad.toponxiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATInventory;
import com.anythink.core.api.ATInventory.Format;
import com.anythink.nativead.api.ATNativeMaterial;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.dpp.U8PermissionInfo;
import com.lt.sdk.base.dpp.U8ProtocolDialog;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.ad.IBAd;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays the host's part (the ad network's inventory, the game's config, the game
 * activity and the SDK's calls) under Robolectric, and prints what the plug-in hands back.
 * Run with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnXiaomiExample {

    @Test
    public void run() throws Exception {
        // 1. The network's inventory and the game's SDK params.
        ATNativeMaterial creative = new ATNativeMaterial("Star Raiders", "Build your fleet today", "Install",
                Arrays.asList("https://cdn.example.test/a.jpg", "https://cdn.example.test/b.jpg"), 1280, 720, false,
                new ATAdAppInfo("Star Raiders", "2.1.0", "Raider Games", "https://example.test/fn",
                        "https://example.test/perm", "https://example.test/privacy"));
        // Splash and interstitial entries carry no creative (null), while the three native entries
        // share the creative built above.
        ATInventory.register("splash_1", Format.SPLASH, "Mi Union", 12.5, 0.0125, "CNY", null);
        // banner_1 is registered as NATIVE, matching BannerAd's rule that express ads are
        // rejected, while tpl_1 and float_1 are NATIVE_EXPRESS.
        ATInventory.register("banner_1", Format.NATIVE, "Mi Union", 3.2, 0.0032, "CNY", creative);
        ATInventory.register("tpl_1", Format.NATIVE_EXPRESS, "Pangle", 2.8, 0.0028, "CNY", creative);
        ATInventory.register("float_1", Format.NATIVE_EXPRESS, "GDT", 2.1, 0.0021, "CNY", creative);
        ATInventory.register("inters_1", Format.INTERSTITIAL, "Mi Union", 20.0, 0.02, "CNY", null);
        // Only video_2 has inventory; the id video_1 named under XIAOMI_AD_VIDEO_IDS below has no
        // registration.
        ATInventory.register("video_2", Format.REWARDED_VIDEO, "Pangle", 45.0, 0.045, "CNY", null);
        // Every key maps one placement kind to an id list, and each value here is a single id
        // registered above, except video_1.
        Map<String, String> params = new HashMap<>();
        params.put("XIAOMI_AD_APP_ID", "a5f1c2");
        params.put("XIAOMI_AD_APP_KEY", "k9d8e7");
        params.put("XIAOMI_AD_SPLASH_IDS", "splash_1");
        params.put("XIAOMI_AD_BANNER_IDS", "banner_1");
        params.put("XIAOMI_AD_TEMPLATE_BANNER_IDS", "tpl_1");
        params.put("XIAOMI_AD_FLOAT_BANNER_IDS", "float_1");
        params.put("XIAOMI_AD_INTERS_IDS", "inters_1");
        params.put("XIAOMI_AD_VIDEO_IDS", "video_1");
        params.put("XIAOMI_AD_VIDEO_IDS_2", "video_2");
        ServerManager.getInstance().setSDKParams(new SDKParams(params));
        Application app = RuntimeEnvironment.getApplication();
        // BannerAd.doShow reads the WindowManager from this holder, and nothing else in this run
        // sets it.
        ApplicationHolder.setCurrApplication(app);
        step("1. inventory registered, SDK params handed to ServerManager");

        // 2. The SDK loads the plug-in by name.
        IBAd ad = (IBAd) Class.forName("com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAd").getDeclaredConstructor().newInstance();
        // onAppCreate runs before any activity exists, so the splash id list printed next comes
        // from the params set in step 1.
        ad.onAppCreate(app);
        step("2. TopOnXiaomiAd created, onAppCreate: splash ids "
                + Arrays.toString(TopOnXiaomiAdCtrl.getInstance().getSplashIdList()));

        // 3. The splash activities.
        for (Class<? extends Activity> splash : Arrays.asList(SplashAdPortActivity.class, SplashAdLandActivity.class)) {
            // setup() drives the activity through create, start and resume, so the splash runs as
            // it would on a device.
            Activity activity = Robolectric.buildActivity(splash).setup().get();
            // Two seconds of looper time let the splash load and attach its view before the
            // container's children are counted.
            idle(2);
            step("3. " + splash.getSimpleName() + " shows the splash ad: "
                    + ((android.view.ViewGroup) activity.findViewById(ResourceHelper.getIdentifier(activity, "R.id.splash_container"))).getChildCount() + " view(s) in splash_container");
            // Six more seconds let the splash finish and start its follow-up activity;
            // getNextStartedActivity below returns null if none was started, and the next line
            // would then throw.
            idle(6);
            Intent next = shadowOf(activity).getNextStartedActivity();
            step("3. " + splash.getSimpleName() + " hands on to " + next.getComponent().getClassName()
                    + ", finishing: " + activity.isFinishing());
        }

        // 4. The game's activity, the listener and the SDK's start-up.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // BannerAd and IntersAd both read the main activity from SDKPlatform, so it is set before
        // init.
        SDKPlatform.getInstance().setMainActivity(game);
        SDKPlatform.getInstance().addSDKListener(new Printer());
        ad.init(game);
        SDKPlatform.getInstance().onResult(90, "{}");
        // Eight seconds let the loads started by init call back before any show call is made.
        idle(8);
        step("4. init done");

        // 5. The game's ad calls.
        ad.showBanner(1);
        idle(1);
        // The title view is found in the game activity's tree because BannerAd attaches its ad
        // view with addContentView on that activity.
        TextView title = game.findViewById(ResourceHelper.getIdentifier(game, "R.id.ad_title"));
        step("5. showBanner: bottom banner shows \"" + title.getText() + "\"");
        ad.hideBanner();
        idle(1);
        step("5. hideBanner done");
        step("5. getIntersFlag: " + ad.getIntersFlag());
        ad.showInters();
        idle(5);
        step("5. getVideoFlag: " + ad.getVideoFlag());
        ad.showVideo();
        // Twenty seconds give the rewarded video time to play and close before the lifecycle calls
        // below.
        idle(20);
        ad.onPause();
        // isStop is read straight after onPause and again after onResume, to print how the two
        // calls flip the controller's stop flag.
        step("5. onPause: stop " + TopOnXiaomiAdCtrl.getInstance().isStop());
        ad.onResume();
        step("5. onResume: stop " + TopOnXiaomiAdCtrl.getInstance().isStop());
        // Printer prints the code only if the result reaches the listener added in step 4.
        SDKPlatform.getInstance().onLoginResult(70, new UserInfo());
        idle(1);
        step("5. login result 70 handed on");

        // 6. The privacy-protocol dialog, through both overloads.
        U8ProtocolDialog.showDialog(game, "https://example.test/privacy", "portrait", "",
                () -> step("6. onAgreed (first overload)"));
        // Each overload is agreed to at once, so the second dialog is shown only after the first
        // is dealt with.
        tapAgree(game);
        U8ProtocolDialog.showDialog(game, true, "https://example.test/privacy", "https://example.test/user",
                "portrait", Arrays.asList(new U8PermissionInfo("STORAGE", "存储"), new U8PermissionInfo("PHONE", "电话")),
                () -> step("6. onAgreed (second overload)"));
        tapAgree(game);
    }

    /**
     * Takes the most recently shown dialog, prints whether it is showing, clicks its
     * u8_protocol_ok view, then prints whether it is showing again.
     */
    private static void tapAgree(Activity game) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        step("6. dialog showing: " + dialog.isShowing());
        dialog.findViewById(ResourceHelper.getIdentifier(game, "R.id.u8_protocol_ok")).performClick();
        step("6. dialog showing after agree: " + dialog.isShowing());
    }

    /**
     * The main looper is paused under Robolectric, so tasks posted to it run only when its clock
     * is advanced here by whole seconds.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void step(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Listener for step 4: only login and generic results are printed, and the other callbacks are
     * left empty.
     */
    private static class Printer implements ISDKListener {
        @Override
        public void onInitResult(int code, String msg) {
        }

        @Override
        public void onLoginResult(int code, UserInfo info) {
            step("   onLoginResult " + code);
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

        @Override
        public void onResult(int code, String msg) {
            step("   onResult " + code + " " + msg);
        }
    }
}
