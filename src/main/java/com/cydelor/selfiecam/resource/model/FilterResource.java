/*
 * Reads a filter pack's config.json through FileUtils.readAssetText and turns each "list" entry
 * into a FilterWrapper, tinted with the pack color at 0.8 alpha. Each item name is the
 * first-character decoding of the localized pack name followed by the raw entry. The list is built
 * once and cached in mFilters. getName and getEnglishName fill the same name fields lazily, and
 * getEnglishName returns the "name" value.
 */
package com.cydelor.selfiecam.resource.model;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovo.render.engine.text.FirstCharDecoder;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.util.ColorUtils;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterResource extends Resource {

    private static final String TAG = "FilterResource";
    public static final String CONFIG = "config.json";

    protected String mLocalizedName = null;
    protected String mDefaultName = null;
    protected int color = 0;
    protected List<FilterWrapper> mFilters;

    public FilterResource(Context context) {
        super(context);
    }

    public List<FilterWrapper> getFilters(Context context) {
        // Later calls return the cached list without rereading the config.
        if (null != mFilters) {
            return mFilters;
        }

        String s = FileUtils.readAssetText(context, getResPath() + File.separator + CONFIG, true);

        // Missing or empty config returns null and leaves the cache unset, so the next call tries
        // again.
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        // Assigned before parsing, so a JSONException leaves a partial or empty list cached.
        mFilters = new ArrayList<FilterWrapper>();

        try {
            JSONObject json = new JSONObject(s);
            mLocalizedName = getLocalizedName(json);
            // A missing "name" throws here and skips all items.
            mDefaultName = json.getString("name");
            String colorStr = json.optString("color");
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    int color = android.graphics.Color.parseColor(colorStr);
                    setColor(color);
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            }

            JSONArray jsonArray = json.getJSONArray("list");

            int len = jsonArray.length();
            // The prefix is decoded once per pack; with prefix "X" and entry "f01", the item name
            // becomes "Xf01".
            String decodeFirstChar = decodeFirstChar(mLocalizedName);
            for (int i = 0; i < len; ++i) {
                String icon = jsonArray.getString(i);
                FilterWrapper fw = new FilterWrapper(context, getResPath() + "/" + icon);
                fw.setName(decodeFirstChar + icon, mDefaultName);
                // The tint is the current pack color passed through ColorUtils.applyAlpha at 0.8.
                fw.setColor(ColorUtils.applyAlpha(0.8f, getColor()));
                mFilters.add(fw);
                AppLogger.debug(TAG, "FilterWrapper " + "mLocalizedName： " + mLocalizedName + " mDefaultName " +
                        mDefaultName + " filter path " + fw.getPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mFilters;
    }

    public int getColor() {
        return color;
    }

    protected void setColor(int color) {
        this.color = color;
    }

    protected String decodeFirstChar(String localizedName) {
        return FirstCharDecoder.getInstance().decode(localizedName);
    }

    /**
     * Lookup order is "name_<lang>_<country>", then "name_<lang>", then "name"; null is returned
     * if none is present.
     */
    protected String getLocalizedName(JSONObject json) throws JSONException {
        String lang = Locale.getDefault().getLanguage();
        String key = "name_" + lang + "_" + Locale.getDefault().getCountry();

        if (json.has(key)) {
            return json.getString(key);
        }

        String key2 = "name_" + lang;

        if (json.has(key2)) {
            return json.getString(key2);
        }

        if (json.has("name")) {
            return json.getString("name");
        }

        return null;
    }

    public String getName(Context context) {
        AppLogger.debug(TAG, "res path： " + getResPath());

        // The config is reread only while the localized name is empty; with no names found, the
        // pack file name is returned.
        if (TextUtils.isEmpty(mLocalizedName)) {
            String s = FileUtils.readAssetText(context, getResPath() + File.separator + CONFIG, true);

            try {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = new JSONObject(s);
                    mLocalizedName = getLocalizedName(json);
                    mDefaultName = json.getString("name");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppLogger.debug(TAG, "exception: " + e.getMessage());
            }

            if (null == mLocalizedName && null == mDefaultName) {
                return getFileName();
            }
        }

        AppLogger.debug(TAG, "mLocalizedName： " + mLocalizedName + " mDefaultName " + mDefaultName);

        if (!TextUtils.isEmpty(mLocalizedName)) {
            return mLocalizedName;
        }

        return mDefaultName;
    }

    public String getEnglishName(Context context) {
        // Called for its side effect of loading mDefaultName; the result is discarded, so this
        // returns null when the config has no name.
        getName(context);
        return mDefaultName;
    }

    @Override
    public boolean isAssetResource() {
        return super.isAssetResource();
    }

    @Override
    public boolean isDownloaded() {
        // A file-based pack counts as downloaded once config.json exists.
        if (isAssetResource()) {
            return true;
        } else {
            File file = new File(getResPath(), CONFIG);

            return file.exists();
        }
    }
}
