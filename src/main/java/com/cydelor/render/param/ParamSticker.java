/*
 * Effect code 119's resource path; a null or empty path counts as empty.
 */
package com.cydelor.render.param;

import android.text.TextUtils;

public class ParamSticker extends ParamResource {
    public String resPath;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(resPath);
    }
}
