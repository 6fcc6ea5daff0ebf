/*
 * Checks the device's reported OpenGL ES support through ActivityManager; a missing service or
 * configuration counts as unsupported.
 */
package com.cydelor.bzmedia.glutils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class BZOpenGlUtils {
    /**
     * Whether the device reports OpenGL ES 3.0 or later.
     */
    public static boolean detectOpenGLES30(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x30000 means 3.0.
        return info != null && info.reqGlEsVersion >= 0x30000;
    }
}
