package com.lanrovo.render.engine.util;

import android.graphics.ColorMatrix;

/**
 * Colour filters of the software renderer.
 */
public class FilterUtil {
    /**
     * A filter that leaves colours unchanged.
     */
    public static ColorMatrix getEmptyFilter() {
        return new ColorMatrix();
    }
}
