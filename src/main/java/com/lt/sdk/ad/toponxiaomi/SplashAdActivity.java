/*
 * Shows the start-up screen. It waits for the shared ad controller to start the ad SDK, then
 * either passes the first splash id to loadSplashAd or goes straight to the game's own splash
 * activity. The landscape and portrait subclasses override loadSplashAd and call startGameActivity
 * when their ad ends or fails, so every path ends in startGameActivity.
 */
package com.lt.sdk.ad.toponxiaomi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.ResourceHelper;

/**
 * 开屏
 */
public class SplashAdActivity extends Activity {
    protected static final String TAG = "LTSDK-" + SplashAdActivity.class.getSimpleName();
    protected ATSplashAd splashAd;
    protected FrameLayout container;
    protected String splashAdId = "";
    protected boolean isAppLaunch = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays true both when the intent has no extras and when the key is missing.
            isAppLaunch = bundle.getBoolean("isAppLaunch", true);
        }
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.splash_layout"));
        container = findViewById(ResourceHelper.getIdentifier(this, "R.id.splash_container"));
        // If SDK start-up is already under way, this callback is queued and runs when start-up
        // reports, about one second after it began.
        TopOnXiaomiAdCtrl.getInstance().initAdSDK(this, success -> {
            if (success) {
                String[] splashIds = TopOnXiaomiAdCtrl.getInstance().getSplashIdList();
                if (splashIds == null || splashIds.length == 0) {
                    startGameActivity();
                } else {
                    // Only the first id is used: with ids {"a", "b"} the ad loads with "a", and an
                    // empty first entry skips the ad even if later entries are set.
                    splashAdId = splashIds[0];
                    if (TextUtils.isEmpty(splashAdId)) {
                        startGameActivity();
                    } else {
                        loadSplashAd();
                    }
                }
            } else {
                startGameActivity();
            }
        });
    }

    protected void loadSplashAd() {

    }

    public void startGameActivity() {
        Log.d("startGameActivity");
        try {
            // The target is loaded by name. This activity finishes whether or not the start
            // succeeds, so it never stays on screen.
            Class cls = Class.forName("com.lt.sdk.base.splash.SplashActivity");
            Intent intent = new Intent(this, cls);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }
}
