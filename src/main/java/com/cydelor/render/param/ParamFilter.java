package com.cydelor.render.param;

import android.text.TextUtils;

/**
 * An ambience overlay: its image and where it is placed.
 */
public class ParamFilter extends ParamResource {
    public String lutPath;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float rotation = 0.0F;
    public float scale = 1.0F;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(lutPath);
    }
}
