package com.cydelor.selfiecam.common.util;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour with its alpha scaled by alpha (0..1): 0.8 over 0xFF112233 gives 0xCC112233, and
     * 0 stays 0.
     */
    public static int applyAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0F, Math.min(1F, alpha)) * Color.alpha(color));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
