/*
 * Lazily created singleton that caches a view height read from the config_pref preferences under
 * the view_height key, with 0 as the default.
 */
package com.cydelor.selfiecam.camera;

import android.content.Context;

import com.cydelor.selfiecam.data.SharedPrefUtil;

public class ViewHeightCache {
    private static ViewHeightCache instance;
    private int viewHeight;

    public static ViewHeightCache getInstance() {
        if (instance == null) {
            instance = new ViewHeightCache();
        }
        return instance;
    }

    public int getViewHeight(Context context) {
        // 0 means the value has not been loaded, so the preference is read again on every call
        // while the value stays 0, including when 0 is the stored value.
        if (this.viewHeight == 0) {
            this.viewHeight = (Integer) SharedPrefUtil.get(context, "config_pref", "view_height", 0);
        }
        return this.viewHeight;
    }
}
