package com.lt.sdk.base.splash;

import android.app.Activity;

/**
 * STAND-IN for the game's own start activity, which the SDK base starts after the splash ad and
 * which this project does not hold. A plain Activity, so that the splash hand-off has a target.
 */
public class SplashActivity extends Activity {
}
