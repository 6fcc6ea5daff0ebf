package com.lanrovo.camerabase.util;

import android.content.Context;

public class DensityUtil {
    /**
     * Rounds to the nearest pixel, e.g. 110 dp at density 3 gives 330.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }
}
