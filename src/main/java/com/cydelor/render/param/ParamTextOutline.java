package com.cydelor.render.param;

import android.text.TextUtils;

/**
 * A mask-brush effect: the resource painted (resPath), its mask, and the brush stroke.
 */
public class ParamTextOutline extends ParamResource {
    public String resPath;
    public String maskPath;
    /** Paints the inverse of the mask. */
    public boolean invert = false;
    public int action;
    public float size;
    public float alpha = 1.0F;
    public float centerX;
    public float centerY;
    public float maskAlpha = 1.0F;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(resPath);
    }
}
