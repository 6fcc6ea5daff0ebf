/*
 * Represents one makeup item rooted at a folder path, whose mask image is the file m.png inside
 * that root. A root counts as an asset path when it is non-empty and does not start with "/". On
 * API levels below 19, an asset mask is first copied to the same relative path under
 * ResourcePaths.resRoot, and that absolute path is returned instead. createBitmapByPath checks a
 * static LRU cache first and otherwise falls back to the superclass loader. Every constructor call
 * rebuilds that static cache, replacing the one built by the previous instance.
 */
package com.cydelor.selfiecam.resource.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.mediabridgelib.bean.template.GlBaseTempLate;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.download.ResourcePaths;

import java.io.File;

public class Makeup extends GlBaseTempLate
{
    private final static String TAG = "Makeup";

    public static final float DEFAULT_STRENGTH = 0.5F;
    public static final String MAKEUP_FILE_MASK  = "m.png";
    private static LruCache<String, Bitmap> mLruCache;

    private float  mStrength = DEFAULT_STRENGTH;

    public Makeup(Context context, String root)
    {
        super(context, root);
        initCache();
    }

    @Override
    protected synchronized void loadConfig()
    {
    }

    /**
     * 将asset中的m.png复制到SD卡资源目录中（目标文件已存在时不复制）
     */
    private void copyMaskFromAssetToSDCard()
    {
        if (isAsset())
        {
            // The asset path is relative, for example root "makeup/red" gives "makeup/red/m.png",
            // and the destination is the same path with resRoot in front.
            String aPath = mRoot + File.separator + MAKEUP_FILE_MASK;
            String path = ResourcePaths.resRoot + aPath;
            AppLogger.debug(TAG, "assetPath "+aPath);
            AppLogger.debug(TAG, "path "+path);
            File f = new File(path);
            // An existing copy is reused, so repeated calls cost only a file-existence check.
            if  (!f.exists())
            {
                FileUtils.copyAsset(mContext, aPath, path, false);
            }
        }
    }

    //设置资源的成片的强度
    public void setStrength(float st)
    {
        mStrength = st;
    }

    //获取资源的强度
    public float getStrength()
    {
        return mStrength;
    }


    public String getImagePath()
    {
        String imagePath = mRoot + File.separator + MAKEUP_FILE_MASK;

        // On API 19 and above, or for a root already on storage, the root-relative path is
        // returned unchanged.
        if (Build.VERSION.SDK_INT < 19 && isAsset())
        {
            copyMaskFromAssetToSDCard();
            imagePath = ResourcePaths.resRoot + mRoot + File.separator + MAKEUP_FILE_MASK;
        }

        return imagePath;
    }

    //获取资源的mask
    public Bitmap getMask()
    {
        return createBitmap(MAKEUP_FILE_MASK);
    }

    public boolean isAsset()
    {
        return !TextUtils.isEmpty(mRoot) && !mRoot.startsWith("/");
    }

    private void initCache()
    {
        // Capacity is counted in KB because sizeOf returns KB; a 256 MB heap gives 262144 KB, so
        // the cache holds 16384 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 16;
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // This runs on eviction, removal and replacement, so a bitmap handed out earlier
                // may later be recycled; the isRecycled check in createBitmapByPath skips such
                // entries.
                if (oldValue != null && !oldValue.isRecycled()){
                    oldValue.recycle();
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // For example, a 1000x1000 ARGB_8888 bitmap has 4000 row bytes, so 4000*1000/1024
                // gives 3906 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    @Override
    public Bitmap createBitmapByPath(String path) {
        if (null != mLruCache){
            Bitmap bitmap = mLruCache.get(path);
            if (null != bitmap && !bitmap.isRecycled()){
                return bitmap;
            }
        }

        return super.createBitmapByPath(path);
    }
}
