/*
 * Reads an atmosphere pack's config.json through FileUtils.readAssetText and turns its "list"
 * array into Atmosphere items. Each item is rooted at the resource path plus its entry, named from
 * the pack "name" with a 1-based index, and tinted with the pack color. The item list is built on
 * the first call to getAtmospheres and kept in mAtmospheres; getName reads the same config lazily
 * and fills the same name fields. Thumbnails are decoded from thumb.webp, thumb.jpg or thumb.png,
 * in that order, and scaled from xhdpi to the device density. getThumbnail(Context) supplies
 * mContext only for the length of that call.
 */
package com.cydelor.selfiecam.resource.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.util.ColorUtils;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.resource.bean.Atmosphere;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtmosphereResource extends Resource {

    private static final String TAG = "AtmosphereResource";
    private static final float ALPHA = 0.8f;
    public static final String CONFIG = "config.json";

    /**
     * Both name fields are filled by whichever of getAtmospheres or getName reads the config
     * first.
     */
    protected String mLocalizedName = null;
    protected String mDefaultName = null;
    /**
     * ARGB color, 0 until a config "color" or the pack bgColor is applied.
     */
    protected int color = 0;
    protected List<Atmosphere> mAtmospheres;

    public AtmosphereResource(Context context) {
        super(context);
    }

    public List<Atmosphere> getAtmospheres(Context context) {
        // After the first successful read the same list is returned, even if parsing stopped
        // partway.
        if (null != mAtmospheres) {
            return mAtmospheres;
        }

        String t = FileUtils.readAssetText(context, getResPath() + File.separator + CONFIG, true);

        // With no config text, bgColor is used instead, with a "#" added when missing ("FF8800"
        // becomes "#FF8800"); mAtmospheres stays null, so the next call reads the config again.
        if (TextUtils.isEmpty(t)) {
            String bgColor = getBgColor();

            if (!TextUtils.isEmpty(bgColor)) {
                bgColor = bgColor.startsWith("#") ? (bgColor) : ("#" + bgColor);
                setColor(android.graphics.Color.parseColor(bgColor));
            }

            return null;
        }

        // The list is assigned before parsing, so after a JSONException the partly filled list is
        // still cached and returned.
        mAtmospheres = new ArrayList<Atmosphere>();

        try {
            JSONObject json = new JSONObject(t);
            mLocalizedName = getLocalizedName(json);
            // getString throws when "name" is absent, which skips the whole list and leaves it
            // empty.
            mDefaultName = json.getString("name");

            String colorStr = json.optString("color");
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    // The value must be in a format Color.parseColor accepts, such as "#RRGGBB";
                    // an invalid value is only printed, and the color keeps its previous value.
                    int color = android.graphics.Color.parseColor(colorStr);
                    setColor(color);
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            }

            JSONArray jsonArray = json.getJSONArray("list");

            int len = jsonArray.length();

            for (int i = 0; i < len; ++i) {
                String icon = jsonArray.getString(i);
                Atmosphere atmosphere = new Atmosphere(context, getResPath() + "/" + icon);
                // With pack name "Glow", the items are named "Glow1", "Glow2" and so on.
                atmosphere.setName(mDefaultName + (i + 1), mDefaultName);
                // The tint is the current pack color passed through ColorUtils.applyAlpha with
                // ALPHA (0.8).
                atmosphere.setColor(ColorUtils.applyAlpha(ALPHA, getColor()));
                mAtmospheres.add(atmosphere);
                AppLogger.debug(TAG, "Atmosphere " + "mLocalizedName： " + mLocalizedName + " mDefaultName " +
                        mDefaultName + " Atmosphere path " + atmosphere.getPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mAtmospheres;
    }

    public int getColor() {
        return color;
    }

    protected void setColor(int color) {
        this.color = color;
    }

    protected String getLocalizedName(JSONObject json) throws JSONException {
        // For locale zh_CN the keys tried are "name_zh_CN", then "name_zh", then "name"; null is
        // returned when none of them exists.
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

        // The config is reread only while the localized name is empty; if both names are still
        // null, the pack file name is returned instead.
        if (TextUtils.isEmpty(mLocalizedName)) {
            String t = FileUtils.readAssetText(context, getResPath() + File.separator + CONFIG, true);

            try {
                if (!TextUtils.isEmpty(t)) {
                    JSONObject json = new JSONObject(t);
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

        // An empty localized name falls back to the English default.
        if (!TextUtils.isEmpty(mLocalizedName)) {
            return mLocalizedName;
        }

        return mDefaultName;
    }

    public Bitmap getThumbnail(Context context) {
        // createBitmapScaledByDPI reads mContext, so it is set here and cleared in finally, even
        // if decoding throws.
        mContext = context;

        try {
            return getThumbnail();
        } finally {
            mContext = null;
        }
    }

    @Override
    public boolean isAssetResource() {
        return super.isAssetResource();
    }

    @Override
    public Bitmap createThumbBmp() {
        // The first format that decodes wins; null is returned when none of the three is present.
        Bitmap bmp = createBitmapScaledByDPI("thumb.webp");

        if (null == bmp) {
            bmp = createBitmapScaledByDPI("thumb.jpg");
        }

        if (null == bmp) {
            bmp = createBitmapScaledByDPI("thumb.png");
        }

        return bmp;
    }

    @Override
    public Bitmap createBitmapScaledByDPI(String name) {
        String path = getResPath() + File.separator + name;
        Log.e(TAG, "createBitmapScaledByDPI. path=" + path);
        Bitmap bmp = null;
        InputStream is = null;

        try {
            is = FileUtils.openAssetStream(mContext, path, true);

            if (null != is) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bitmaps are treated as 320 dpi source art; on a 480 dpi screen a 100 px image
                // decodes to 150 px.
                options.inScaled = true;
                options.inDensity = DisplayMetrics.DENSITY_XHIGH;
                options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
                bmp = BitmapFactory.decodeStream(is, null, options);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        } finally {
            // Exceptions and OutOfMemoryError are swallowed, so any failure yields null.
            closeSilently(is);
        }

        return bmp;
    }

    @Override
    public boolean isDownloaded() {
        // A file-based pack counts as downloaded as soon as config.json exists in its resource
        // path.
        if (isAssetResource()) {
            return true;
        } else {
            File file = new File(getResPath(), CONFIG);

            return file.exists();
        }
    }
}
