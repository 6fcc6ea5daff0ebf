package com.cydelor.common.utils;

import android.content.Context;

public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * Rounded to the nearest pixel; negative values stay negative.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
