package com.cydelor.render.param;

import android.text.TextUtils;

/**
 * A filter resource (text holds its path) and its strength.
 */
public class ParamLabel extends ParamResource {
    public String text;
    public float size = 1.0F;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }
}
