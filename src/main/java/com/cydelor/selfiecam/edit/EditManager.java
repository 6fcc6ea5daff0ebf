/*
 * Loads a picture for editing and writes the edited result back out, on top of the parameter
 * handling inherited from ParamManager. loadBitmap decodes the URI within a screen-derived bound
 * and pads its width to a multiple of 4. The bitmap it returns is held in a field until release
 * recycles it. hasChanges also answers true while either of two flags is set, one through
 * setKeepAlive and one through setForceRender, while hasBaseChanges gives only the base class
 * answer. saveEdited has the render view write the file and then registers that file with the
 * media store.
 */
package com.cydelor.selfiecam.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.MemoryUtil;
import com.cydelor.mediabridgelib.util.ScreenSizeUtil;
import com.cydelor.common.utils.bitmap.BitmapUtil;
import com.cydelor.common.storage.MediaStoreUtil;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.beauty.BeautyDefaults;

public class EditManager extends ParamManager {
    private Bitmap bitmap;
    private int maxImgWidth = 1600; // 限制选择的图片最大宽度
    private boolean keepAlive = false; //是否保持的有变化.
    private boolean keepAliveOverride = false;

    /**
     * 构造器
     */
    public EditManager(Context context) {
        super(context);
        // The initial 1600 is always replaced here by a bound computed from the screen size, and
        // that bound limits both dimensions in loadBitmap.
        maxImgWidth = BitmapUtil.computeMaxImageWidth(ScreenSizeUtil.getScreenWidth(), ScreenSizeUtil.getScreenHeight());
        Crashlytics.log("mem=" + MemoryUtil.getTotalMemory() + ", width=" + maxImgWidth);

        // Both the default beauty parameters and the current mode's beauty parameters are seeded
        // from the same defaults.
        defaultBeautyParam.update(BeautyDefaults.getDefaults(false));
        getModeParams().getBeautyParam().update(BeautyDefaults.getDefaults(false));
    }

    public Bitmap loadBitmap(Uri srcUri) {
        // The decode is bounded by maxImgWidth in both width and height.
        Bitmap originBit = BitmapUtil.decodeBitmap(srcUri, context, maxImgWidth, maxImgWidth);
        if (originBit == null) {
            String msg = "Load bitmap failed. uri=" + srcUri + ", mMaxImgWidth=" + maxImgWidth;
            // On failure the problem is logged as a non-fatal exception, null is returned, and the
            // bitmap field keeps its previous value.
            Crashlytics.logException(new IllegalArgumentException(msg));
            return null;
        } else {
            AppLogger.debug("EditManager", "origBitmap w " + originBit.getWidth() + " h " + originBit.getHeight());
        }

        // The width is rounded up to the next multiple of 4 while the height stays the same, for
        // example 1081 becomes ((1081 + 3) / 4) * 4 = 1084. The unpadded original is recycled
        // because only the scaled copy is kept.
        if (originBit.getWidth() % 4 != 0) {
            int width =( ( originBit.getWidth() + 3 ) / 4 ) * 4;
            bitmap = Bitmap.createScaledBitmap(originBit, width, originBit.getHeight(), false);
            originBit.recycle();
        } else {
            bitmap = originBit;
        }

        return bitmap;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public boolean hasChanges() {
        // Either flag forces true whatever the base class reports.
        return keepAlive || keepAliveOverride || super.hasChanges();
    }

    @Override
    public void release() {
        super.release();
        // This recycles the bitmap last returned by loadBitmap, so callers must not use that
        // reference after release.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public boolean hasBaseChanges() {
        return super.hasChanges();
    }

    @Override
    public void saveAll() {

    }

    @Override
    public void restoreParams() {

    }

    public Uri saveEdited(EditRenderView renderView, Uri originUri, String path) {
        // If any argument is missing, null is returned and nothing is rendered.
        if (renderView == null || originUri == null || TextUtils.isEmpty(path)) {
            return null;
        }

        long date = System.currentTimeMillis();
        if (renderView.saveImage(originUri, path, null)) {
            // The media store URI is returned only when saveImage reports success; otherwise the
            // result is null.
            return MediaStoreUtil.insertImage(path, date,
                    0, 0L, null,
                    context.getContentResolver());
        }
        return null;
    }

    public void setForceRender(boolean force){
        // While this is true, hasChanges answers true.
        keepAliveOverride = force;
    }
}
