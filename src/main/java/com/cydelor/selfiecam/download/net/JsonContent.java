package com.cydelor.selfiecam.download.net;

import android.text.TextUtils;

import com.cydelor.common.utils.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A resource list answer. The server wraps the list as {"code":0,"msg":"ok","data":[...]}; raw
 * keeps the whole text (it is what gets cached) and data the list's JSON array text, or null when
 * the answer holds no list.
 */
public class JsonContent {

    public final String raw;
    public final String data;

    public JsonContent(String raw) {
        this.raw = raw;
        this.data = extractData(raw);
    }

    private static String extractData(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            String text = raw.trim();
            if (text.startsWith("[")) {
                return new JSONArray(text).toString();
            }
            JSONObject envelope = new JSONObject(text);
            if (envelope.optInt("code", 0) != 0) {
                return null;
            }
            JSONArray list = envelope.optJSONArray("data");
            return list == null ? null : list.toString();
        } catch (JSONException e) {
            AppLogger.debug("JsonContent", "not a resource list: " + e.getMessage());
            return null;
        }
    }
}
