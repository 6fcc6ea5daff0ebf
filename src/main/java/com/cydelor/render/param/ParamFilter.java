package com.cydelor.render.param;

import android.text.TextUtils;

/**
 * An ambience overlay: its image and where it is placed.
 */
public class ParamFilter extends ParamResource {
    public String lutPath;
    public float rotate = 0.0F;
    public float transX = 0.0F;
    public float transY = 0.0F;
    public float scale = 1.0F;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(lutPath);
    }
}
