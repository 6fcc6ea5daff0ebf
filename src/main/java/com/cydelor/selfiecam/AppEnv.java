package com.cydelor.selfiecam;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Locale;

/**
 * Facts about the running app and device that the resource server is told. SelfieCamApp sets
 * context before any screen starts.
 */
public final class AppEnv {

    private static final AppEnv INSTANCE = new AppEnv();

    public Context context;

    private AppEnv() {
    }

    public static AppEnv getInstance() {
        return INSTANCE;
    }

    /**
     * True for a debuggable build.
     */
    public boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Language code of the current configuration, e.g. "en".
     */
    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /**
     * Country code of the current configuration, e.g. "US"; may be empty.
     */
    public String getCountryCode() {
        return locale(context).getCountry();
    }

    /**
     * versionName from the manifest; empty when it cannot be read.
     */
    public String getAppVersion() {
        PackageInfo info = AppConfig.packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    private static Locale locale(Context context) {
        return context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
    }
}
