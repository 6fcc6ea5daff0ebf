/*
 * Forwards debug messages to android.util.Log under the given tag.
 */
package com.cydelor.bzmedia.utils;

import android.util.Log;

public class BZLogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
