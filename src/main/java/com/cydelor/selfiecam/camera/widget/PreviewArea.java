package com.cydelor.selfiecam.camera.widget;

import android.content.Context;
import android.graphics.RectF;

import com.sweet.selfie.makeuppro1.R;

/**
 * Where the preview lies on the camera screen for a height/width aspect: 16:9 and taller fill the
 * screen, 4:3 starts at the top, and 1:1 sits below the top bar, whose height is the screen's
 * button size (dp_80, as in CameraSettingsMenu).
 */
final class PreviewArea {
    private PreviewArea() {
    }

    static RectF of(Context context, int width, int height, float aspect) {
        if (aspect >= 1.7777778F) {
            return new RectF(0, 0, width, height);
        }
        float top = aspect == 1.0F ? context.getResources().getDimensionPixelOffset(R.dimen.dp_80) : 0;
        return new RectF(0, top, width, Math.min(height, top + width * aspect));
    }
}
