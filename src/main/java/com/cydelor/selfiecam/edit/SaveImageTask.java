package com.cydelor.selfiecam.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.cam001.trans.ImageTransUtil;
import com.edmodo.cropper.CropUtil;
import com.lanrovo.render.engine.RenderEngine;
import com.cydelor.mediabridgelib.bean.watermark.Watermark;
import com.cydelor.mediabridgelib.gles.Texture;

/**
 * Queued by renderAndWait and run on the render thread. It center-crops the JPEG to a size trimmed
 * to multiples of 4, converts it to an NV21 frame, and renders it with an engine from
 * createRenderEngine in save mode with the watermark. The result goes to the target's path or into
 * a new bitmap on the target. It fills resultPoint, releases the engine, and finally sets saveDone
 * and notifies the lock, which wakes the caller.
 */
class SaveImageTask implements Runnable {
    final EditPictureSaver saver;
    final int reqWidth;
    final int reqHeight;
    final byte[] jpegData;
    final Watermark watermark;
    final SaveTarget target;
    final Point resultPoint;
    final Object lock;

    SaveImageTask(EditPictureSaver saver, int reqWidth, int reqHeight, byte[] jpegData, Watermark watermark, SaveTarget target, Point resultPoint, Object lock) {
        this.saver = saver;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.jpegData = jpegData;
        this.watermark = watermark;
        this.target = target;
        this.resultPoint = resultPoint;
        this.lock = lock;
    }

    @Override
    public void run() {
        CropUtil cropUtil = new CropUtil();

        // Starts at the requested size and is replaced by the encoded picture's size when JPEG
        // data exists.
        Point point = new Point(reqWidth, reqHeight);

        int imgWidth = reqWidth;
        int imgHeight = reqHeight;
        // The crop is cut from the encoded picture, so its own size counts.
        if (jpegData != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
            point.set(options.outWidth, options.outHeight);
            imgWidth = point.x;
            imgHeight = point.y;
        }

        // Because the target aspect is the image's own aspect, the crop keeps about the whole
        // image.
        Rect rect = saver.computeCenterCrop(imgWidth, imgHeight, 1f * imgWidth / imgHeight);

        int width = rect.width();
        int height = rect.height();
        // Both sides are rounded down to a multiple of 4, so 3001 becomes 3000.
        width = (width / 4) * 4;
        height = (height / 4) * 4;

        // The NV21 size is a full Y plane plus quarter-size interleaved chroma, w*h*3/2; for
        // example, 4000x3000 needs 18,000,000 bytes.
        byte[] data = new byte[width * height * 3 / 2];

        byte[] cropped = cropUtil.a(jpegData, rect);
        ImageTransUtil.compressJpegToNv21(cropped, data, 0, width, height);

        RenderEngine renderEngine = saver.createRenderEngine(width, height, data);
        // Save mode and the watermark are set before the frame is rendered.
        renderEngine.setSaveMode(true);
        renderEngine.setWatermark(watermark);

        Texture texture = renderEngine.renderFrame(true);
        // Without a texture nothing is saved, and resultPoint keeps the (0,0) it was created with.
        if (texture != null) {
            Point outPoint = null;
            // A non-empty path saves to that file; otherwise the texture is read into a new bitmap
            // of the texture's size.
            if (!TextUtils.isEmpty(target.path)) {
                outPoint = renderEngine.saveToFile(target.path, null);
            } else {
                try {

                    Bitmap bitmap =
                            Bitmap.createBitmap(texture.getWidth(), texture.getHeight(), Bitmap.Config.ARGB_8888);
                    if (bitmap != null) {
                        outPoint = renderEngine.saveToBitmap(bitmap);
                        // A (0,0) result recycles the bitmap and leaves target.bitmap unchanged;
                        // any other result, null included, stores it.
                        if (outPoint != null && outPoint.x == 0 && outPoint.y == 0) {
                            bitmap.recycle();
                        } else {
                            target.bitmap = bitmap;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (outPoint != null) {
                resultPoint.x = outPoint.x;
                resultPoint.y = outPoint.y;
            } else {
                resultPoint.x = 0;
                resultPoint.y = 0;
            }
        }

        renderEngine.release();

        // The flag is set and notified under the same lock that renderAndWait waits on, so the
        // waiter cannot miss it.
        synchronized (lock) {
            saver.saveDone = true;
            lock.notify();
        }
    }
}
