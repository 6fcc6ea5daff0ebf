package com.cydelor.mediabridgelib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels without a Context at the call site. init(Context) is called once by the
 * Application; before that the system display metrics are used.
 */
public final class ScreenSizeUtil {

    private static Context appContext;

    private ScreenSizeUtil() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static DisplayMetrics appMetrics() {
        return appContext != null ? appContext.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Width of the app's display area.
     */
    public static int getScreenWidth() {
        return appMetrics().widthPixels;
    }

    /**
     * Height of the app's display area, without the navigation bar.
     */
    public static int getScreenHeight() {
        return appMetrics().heightPixels;
    }

    /**
     * Real height of the display, including the system bars.
     */
    public static int getFullScreenHeight() {
        return appContext != null ? getRealMetrics(appContext).heightPixels : getScreenHeight();
    }

    /**
     * Metrics of the whole display, system bars included.
     */
    public static DisplayMetrics getRealMetrics(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
