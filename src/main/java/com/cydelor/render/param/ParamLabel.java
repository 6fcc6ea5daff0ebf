package com.cydelor.render.param;

import android.text.TextUtils;

/**
 * A filter resource and its strength.
 */
public class ParamLabel extends ParamResource {
    public String resPath;
    public float strength = 1.0F;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(resPath);
    }
}
