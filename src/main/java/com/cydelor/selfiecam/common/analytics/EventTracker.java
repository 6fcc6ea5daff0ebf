package com.cydelor.selfiecam.common.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * App analytics, kept local: every event is written to the log with its parameters. The Context
 * is accepted for the callers' sake and may be null.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void trackEvent(Context context, String event) {
        trackEvent(context, event, Collections.<String, String>emptyMap());
    }

    public static void trackEvent(Context context, String event, String key, String value) {
        trackEvent(context, event, Collections.singletonMap(key, value));
    }

    public static void trackEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, event + (params == null ? "{}" : params.toString()));
    }
}
