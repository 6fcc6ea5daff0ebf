/*
 * Records, per key and in private SharedPreferences, the date string of the last list request, so
 * callers can tell whether today's list is already cached. The preferences are opened lazily from
 * the application context on first use, and the class is a holder-idiom singleton.
 */
package com.cydelor.selfiecam.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydelor.selfiecam.AppEnv;
import com.cydelor.selfiecam.common.utils.DateUtils;

/**
 * Store and get the date of request
 */

public class RequestDateStore {

    private SharedPreferences prefs = null;
    private String prefsName = "sp_resource";

    public static RequestDateStore getInstance() {
        return InstanceHolder.instance;
    }

    public void markRequested(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        // Stores the current date from DateUtils under "request_date_" plus the key, overwriting
        // any earlier date.
        String key = "request_date_" + folder;
        if (prefs == null) {
            prefs = AppEnv.getInstance().context.getSharedPreferences
                    (prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, DateUtils.getCurrentDate()).apply();
    }

    private RequestDateStore() {

    }

    public boolean isRequestedToday(
            String folder) {
        if (TextUtils.isEmpty(folder)) {
            // An empty key counts as already requested, so callers take the cache path and make no
            // network request.
            return true;
        }
        String key = "request_date_" + folder;
        if (prefs == null) {
            prefs = AppEnv.getInstance().context.getSharedPreferences
                    (prefsName, Context.MODE_PRIVATE);
        }
        // True only when the stored date string equals today's, so the answer turns false once the
        // date changes.
        return DateUtils.getCurrentDate().equals(prefs.getString(key, ""));
    }

    private static class InstanceHolder {
        private final static RequestDateStore instance = new RequestDateStore();
    }

}
