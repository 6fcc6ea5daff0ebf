/*
 * Builds Makeup items from the "list" array in a makeup pack's config.json, each rooted at the
 * resource path plus its entry and named by that raw entry. The list and both name fields are
 * filled on first use and cached. This class always reports itself as an asset resource that is
 * already downloaded, so getResPath always takes the relative path.
 */
package com.cydelor.selfiecam.resource.model;

import android.content.Context;
import android.text.TextUtils;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.resource.bean.Makeup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeupResource extends Resource {

    private static final String TAG = "MakeupResource";
    public static final String CONFIG = "config.json";

    protected String mLocalizedName = null;
    protected String mDefaultName = null;
    protected List<Makeup> mMakeups;

    public  MakeupResource(Context context) {
        super(context);
    }

    /**
     * Tries "name_<lang>_<country>", then "name_<lang>", then "name", and returns null when none
     * exists.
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

    public List<Makeup> getMakeups(Context context) {
        // The cached list is returned as is, even if an earlier parse stopped partway.
        if (null != mMakeups) {
            return mMakeups;
        }

        String s = FileUtils.readAssetText(context, getResPath() + File.separator + CONFIG, true);

        if (TextUtils.isEmpty(s)) {
            // Empty config text returns null without caching, so a later call retries.
            return null;
        }

        // Assigned before parsing, so after a JSONException the partial list stays cached.
        mMakeups = new ArrayList<Makeup>();

        try {
            JSONObject json = new JSONObject(s);
            mLocalizedName = getLocalizedName(json);
            mDefaultName = json.getString("name");

            JSONArray jsonArray = json.getJSONArray("list");

            int len = jsonArray.length();

            for (int i = 0; i < len; ++i) {
                String icon = jsonArray.getString(i);
                // Each Makeup constructor rebuilds Makeup's static bitmap cache, so a pack with N
                // entries creates it N times.
                Makeup mk = new Makeup(context, getResPath() + "/" + icon);
                // The item name is the raw list entry, for example "m01", not a localized label.
                mk.setName(icon, mDefaultName);
                mMakeups.add(mk);
                AppLogger.debug(TAG, "Makeup " + "mLocalizedName： " + mLocalizedName + " mDefaultName " + mDefaultName +
                        " Makeup path " + mk.getPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mMakeups;
    }

    public String getName(Context context) {
        AppLogger.debug(TAG, "res path： " + getResPath());

        // The config is read only while the localized name is empty; if neither name is found, the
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

        // An empty localized name falls back to the default "name" value.
        if (!TextUtils.isEmpty(mLocalizedName)) {
            return mLocalizedName;
        }

        return mDefaultName;
    }

    @Override
    public boolean isAssetResource() {
        // Because this is fixed, setAssetResource has no effect on this class, and getResPath
        // always uses ResourcePaths.getRelativePath.
        return true;
    }

    @Override
    public boolean isDownloaded() {
        // Fixed to true, so no file check is made for makeup packs.
        return true;
    }

}
