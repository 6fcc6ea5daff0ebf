package com.cydelor.selfiecam;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cydelor.common.utils.AppLogger;

/**
 * Holds the application Context for code that has none at hand. SelfieCamApp sets appContext
 * before any screen starts.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public Context appContext;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * versionCode from the manifest; 0 when it cannot be read.
     */
    public int getVersionCode() {
        PackageInfo info = packageInfo(appContext);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * This app's package info, or null when it cannot be read.
     */
    static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error("AppConfig", "package info: " + e);
            return null;
        }
    }
}
