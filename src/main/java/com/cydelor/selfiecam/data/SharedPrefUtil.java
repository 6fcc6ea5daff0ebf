package com.cydelor.selfiecam.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads from a named preferences file. The type is taken from the default value.
 */
public final class SharedPrefUtil {

    private SharedPrefUtil() {
    }

    /**
     * Returns the stored value of key in the file prefName, or defaultValue when absent. A
     * default of Integer, Long, Float, Boolean or String selects the getter; any other default is
     * returned as it is.
     */
    public static Object get(Context context, String prefName, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        }
        return defaultValue;
    }
}
