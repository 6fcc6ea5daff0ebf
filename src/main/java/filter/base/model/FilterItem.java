package filter.base.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * An item drawn from a folder of files: a filter, a makeup, an atmosphere, or a resource pack.
 * mRoot without a leading "/" is an asset path, any other root a file path; both are opened through
 * FileUtils.openAssetStream. Gson builds the pack subclasses without running a constructor, so
 * mContext may be null there.
 */
public class FilterItem {

    private static final String TAG = "FilterItem";
    /** Row thumbnail in the item's folder. */
    public static final String THUMB = "thumb.png";
    /** Optional per-item settings in the item's folder. */
    public static final String CONFIG = "config.json";

    public String mRoot;
    protected Context mContext;

    private String mName;
    private String mParentName;
    private int mColor;
    private SoftReference<Bitmap> mRefThumb;
    private transient boolean mConfigLoaded;

    public FilterItem(Context context, String root) {
        mContext = context;
        mRoot = root;
    }

    public String getPath() {
        return mRoot;
    }

    /**
     * @param name       the name shown for the item
     * @param parentName the name of the pack (group) the item belongs to
     */
    public void setName(String name, String parentName) {
        mName = name;
        mParentName = parentName;
    }

    public String getEnglishName() {
        loadConfig();
        return mName;
    }

    public String getParentName() {
        return mParentName;
    }

    public int getColor() {
        return mColor;
    }

    protected void setColor(int color) {
        mColor = color;
    }

    /**
     * Takes the "name" of the item's own config.json, read once, while no name was set.
     */
    protected synchronized void loadConfig() {
        if (mConfigLoaded || mContext == null) {
            return;
        }
        mConfigLoaded = true;
        JSONObject config = readConfig(mContext);
        if (mName == null && config != null) {
            mName = config.optString("name", null);
        }
    }

    /**
     * @return the item's config.json, or null when its folder has none or it does not parse
     */
    protected JSONObject readConfig(Context context) {
        if (TextUtils.isEmpty(mRoot)) {
            return null;
        }
        String text = FileUtils.readAssetText(context, mRoot + File.separator + CONFIG, true);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            AppLogger.debug(TAG, "bad config in " + mRoot + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The thumbnail, decoded once and kept while memory allows.
     */
    public Bitmap getThumbnail() {
        Bitmap bmp = mRefThumb == null ? null : mRefThumb.get();
        if (bmp == null || bmp.isRecycled()) {
            bmp = createThumbBmp();
            mRefThumb = bmp == null ? null : new SoftReference<>(bmp);
        }
        return bmp;
    }

    public Bitmap createThumbBmp() {
        return createBitmapScaledByDPI(THUMB);
    }

    /**
     * Decodes a file of the item's folder as xhdpi art, scaled to the screen density.
     */
    public Bitmap createBitmapScaledByDPI(String name) {
        if (mContext == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = DisplayMetrics.DENSITY_XHIGH;
        options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
        return decode(mRoot + File.separator + name, options);
    }

    public Bitmap createBitmap(String name) {
        return createBitmapByPath(mRoot + File.separator + name);
    }

    public Bitmap createBitmapByPath(String path) {
        return decode(path, null);
    }

    private Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream is = null;
        try {
            is = FileUtils.openAssetStream(mContext, path, true);
            return is == null ? null : BitmapFactory.decodeStream(is, null, options);
        } catch (Exception | OutOfMemoryError e) {
            AppLogger.debug(TAG, "cannot decode " + path + ": " + e);
            return null;
        } finally {
            closeSilently(is);
        }
    }

    protected void closeSilently(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
