package com.sdkmob.config;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK's entry point, which can't be had here. It shows no ad: initSDK
 * only records that it was called, and an interstitial request is logged and dropped.
 */
public final class MainConfig {

    private static final String TAG = "MainConfig";
    private static boolean initialized;

    private MainConfig() {
    }

    public static void initSDK(Activity activity) {
        initialized = true;
        Log.i(TAG, "ad SDK stand-in initialised for " + activity.getClass().getSimpleName());
    }

    public static void showAdsInterstitial(Activity activity) {
        Log.i(TAG, "no interstitial shown (stand-in" + (initialized ? "" : ", not initialised") + ")");
    }
}
