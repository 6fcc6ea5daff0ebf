/*
 * Renders the edited picture off-screen at picture resolution and saves it to a file or to a
 * bitmap. The constructor takes a snapshot of the EditView's output geometry, face landmarks, face
 * angles and shape strengths into a StickerSaveInfo. saveToFile and saveToTarget read the source
 * URI again as JPEG bytes and measure its size, swapping the sides for a 90 or 270 degree EXIF
 * orientation. renderAndWait then queues a SaveImageTask on the view's render thread and blocks
 * until that task sets saveDone. The task calls back into computeCenterCrop and into
 * createRenderEngine, which combines the view's current filter and beauty settings with the
 * snapshot.
 */
package com.cydelor.selfiecam.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.lanrovo.render.engine.RenderEngine;
import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.lanrovo.render.engine.bean.StickerSaveInfo;
import com.cydelor.common.storage.StorageUtil;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.ExifUtil;
import com.cydelor.common.utils.bitmap.BitmapUtil;
import com.cydelor.mediabridgelib.bean.watermark.Watermark;
import com.cydelor.mediabridgelib.util.ScreenSizeUtil;
import com.cydelor.selfiecam.camera.render.ComponentTypeProvider;

/**
 * description: 保存图片任务.
 */
public class EditPictureSaver {
    private final String tag = "EditPictureSaver";

    /**
     * Built once in the constructor; createRenderEngine later stores the picture size in it.
     */
    private StickerSaveInfo saveInfo = null;

    private Context appContext = null;

    private EditView editView;

    /** Set by SaveImageTask under the lock once the render has finished. */
    boolean saveDone = false;

    /**
     * 构造
     */
    public EditPictureSaver(EditView view) {
        this.editView = view;
        appContext = view.getContext().getApplicationContext();

        saveInfo = new StickerSaveInfo();

        // The preview size is always stored longer side first. For example, both 1200x900 and
        // 900x1200 are stored as (1200, 900), and the aspect is inverted for landscape output to
        // match.
        final boolean isLand = editView.getFinalWidth() > editView.getFinalHeight();
        saveInfo.setAspect(isLand ? 1.f / editView.getFinalAspectRatio() : editView.getFinalAspectRatio());

        // Rotation, mirroring and the front-camera flag are set to neutral values here, and
        // createRenderEngine reads the rotation values back from this snapshot.
        saveInfo.setRotation(0);
        saveInfo.setIsPreviewMirror(false);/* 非镜像 */
        saveInfo.setIsSaveMirror(false);/* 保存非镜像 */
        saveInfo.setPreviewRotation(0);/* 不进行相机方向的旋转 */
        saveInfo.setIsFrontCamera(false);
        saveInfo.setPreViewSize(isLand ? editView.getFinalWidth() : editView.getFinalHeight(),
                isLand ? editView.getFinalHeight() : editView.getFinalWidth());
        // The landmarks are taken in preview coordinates; createRenderEngine converts them
        // whenever the picture size differs from the preview size.
        saveInfo.setMarks(editView.getMarks());
        saveInfo.setEulerAngel(editView.getEulerAngel());
        saveInfo.setFaceRect(editView.getFaceRect());
        saveInfo.setPicOrientation(0);
        saveInfo.setFacialShapeLevel(editView.getFacialShapeStrength());
        saveInfo.setSlimFaceStrength(editView.getSlimFaceStrength());
        saveInfo.setEnlargeEyeStrength(editView.getEnlargeEyeStrength());
    }

    /**
     * 读取uri,并压缩为JPEG
     *
     * @return byte[]
     */
    private byte[] loadJpegBytes(Uri uri) {
        // Despite the names, screenWidth holds the longer screen side and screenHeight the shorter
        // one.
        int screenWidth = Math.max(ScreenSizeUtil.getScreenHeight(), ScreenSizeUtil.getScreenWidth());
        int screenHeight = Math.min(ScreenSizeUtil.getScreenHeight(), ScreenSizeUtil.getScreenWidth());
        Bitmap bitmap = BitmapUtil.decodeBitmap(uri, appContext, screenWidth, screenWidth);
        if (bitmap == null) {
            System.gc();
            // The first decode is bounded by the longer side. If it fails, a collection is
            // requested and the decode is retried with the smaller bound.
            bitmap = BitmapUtil.decodeBitmap(uri, appContext, screenHeight, screenHeight);
        }
        if (bitmap == null) {
            System.gc();
            // Both decodes failed, so callers return false without rendering.
            return null;
        }
        AppLogger.debug(tag, "ori Bitmap w " + bitmap.getWidth() + " h " + bitmap.getHeight());
        byte[] bytes = BitmapUtil.toByteArray(bitmap, Bitmap.CompressFormat.JPEG);
        // Only the JPEG bytes are kept; the decoded bitmap is recycled once it has been
        // compressed.
        if (!bitmap.isRecycled()) bitmap.recycle();
        return bytes;
    }

    /**
     * 保存图片
     */
    public boolean saveToFile(Uri uri, String dstPath, Watermark watermark) {
        // Returns false before any decoding when storage is unavailable.
        if (!StorageUtil.isAvailable()) return false;

        byte[] data = loadJpegBytes(uri);
        if (data == null) return false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int orientation = ExifUtil.getOrientation(data);
        if (orientation % 180 != 0) {
            // For 90 or 270 degrees the sides are swapped without a temporary. For example,
            // 4000x3000 gives width 7000, then height 4000, then width 3000.
            width = width + height;
            height = width - height;
            width = width - height;
        }
        // The target carries only a path, so SaveImageTask writes to that file.
        SaveTarget target = new SaveTarget();
        target.path = dstPath;
        Point point = renderAndWait(orientation, data, width, height, target, watermark);
        // A zero size means the task reported a failed save.
        return (point != null && (point.x > 0 && point.y > 0));
    }

    /**
     * Works like saveToFile but uses the caller's target; when its path is empty, the rendered
     * bitmap is stored in target.bitmap.
     */
    public boolean saveToTarget(Uri uri, SaveTarget target, Watermark watermark) {
        if (!StorageUtil.isAvailable()) return false;

        byte[] data = loadJpegBytes(uri);
        if (data == null) return false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int orientation = ExifUtil.getOrientation(data);
        if (orientation % 180 != 0) {
            width = width + height;
            height = width - height;
            width = width - height;
        }
        Point point = renderAndWait(orientation, data, width, height, target, watermark);

        return point != null && point.x > 0 && point.y > 0;
    }

    /**
     * 等待渲染完毕
     */
    @TargetApi(3)
    private Point renderAndWait(int orientation, byte[] jpegData, int reqWidth, int reqHeight, SaveTarget target, Watermark watermark) {
        // Blocks the calling thread until SaveImageTask sets saveDone and notifies lock on the
        // render thread. Calling it on that thread would deadlock, since the queued task could
        // never run.
        final Object lock = new Object();
        // The task fills this in. It stays (0,0) when the render returns no texture, and callers
        // then report failure.
        final Point res = new Point();

        // queueEvent runs the task on the view's render thread, and the orientation argument is
        // not passed on to it.
        editView.queueEvent(new SaveImageTask(this, reqWidth, reqHeight, jpegData, watermark, target, res, lock));

        try {
            synchronized (lock) {
                // The flag is checked before each wait, so a notify that arrives before the wait
                // starts is not lost, and a spurious wakeup goes back to waiting.
                while (!saveDone) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and res is returned as it stands at that moment.
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 准备RenderEngine
     */
    RenderEngine createRenderEngine(int width, int height, byte[] data) {
        // A new engine is created for each save. It is called from SaveImageTask on the render
        // thread, and that task releases it.
        RenderEngine renderEngine = new RenderEngine(appContext, ComponentTypeProvider.getComponentTypes(), false);

        final StickerSaveInfo saveInfo = getSaveInfo();

        renderEngine.setMirror(saveInfo.isPreviewMirror());
        renderEngine.setPreviewMode(false);
        FacialShapeLevel level = new FacialShapeLevel();
        // The level built from the view's strength supplies the beauty strength here and is passed
        // whole at setFacialShapeLevel below.
        level.set(editView.getFacialShapeStrength());
        renderEngine.setBeautyStrength(level.getBeautystrength());

        renderEngine.setRotation(0, false);
        renderEngine.setFilter(editView.getFilter(), 0);
        renderEngine.setPreviewRotation(0);
        renderEngine.setFilterStrength(editView.getFilterStrength());
        renderEngine.setVignette(editView.getVignette());
        renderEngine.setBlur(editView.getBlur());
        renderEngine.setBrightness(editView.getBrightness());
        renderEngine.setFaceRect(editView.getFaceRect());

        // The picture size is stored in the snapshot before the landmarks are read below.
        saveInfo.setPictureSize(width, height);

        float[][] marks = null;
        float[][] marks66 = null;
        float[][] marks3D = null;
        float[][] tran = null;
        float aspect = saveInfo.getAspect();
        // The landmarks are used as stored only when the frame matches the preview size exactly;
        // otherwise they are converted using the stored aspect.
        boolean isFull = saveInfo.getPreWidth() == width && saveInfo.getPreHeight() == height;

        // 计算等比缩放比例后的marks;
        marks = isFull ? saveInfo.getMarks() : saveInfo.getConvertMarks(aspect);
        marks66 = isFull ? saveInfo.get66Marks() : saveInfo.getConvert66Marks(aspect);
        marks3D = isFull ? saveInfo.get3DMarks() : saveInfo.getConvert3DMarks(aspect);
        tran = isFull ? saveInfo.getTran() : saveInfo.getConvertTrans(aspect);
        renderEngine.setFacialShapeLevel(level);
        renderEngine.setPictureMode(true);

        renderEngine.setRotation(saveInfo.getRotation(), false);
        if (saveInfo != null) {
            renderEngine.setPicOrientation(saveInfo.getPicOrientation());
            renderEngine.setPreviewRotation(saveInfo.getPreviewRotation());
            renderEngine.setPictureSize(width, height);
            renderEngine.setDisplayRotation(saveInfo.getPreviewRotation());
            renderEngine.setFaceRect(saveInfo.getFaceRect());
            renderEngine.loadSticker(
                    saveInfo.getCurrentStickerRes(),
                    null);

            // data is the NV21 frame that SaveImageTask built, with the cropped width and height.
            renderEngine.setFrameData(data, width, height, marks, saveInfo.getEulerAngel(), marks66, marks3D, tran,
                    saveInfo.getImageScale(), 0);

            int[][] currentShow = saveInfo.getCurrentShow();
            if (currentShow != null) {
                renderEngine.setCurrentShow(currentShow);
            }
        }

        // Slim and enlarge strengths are read live from the view, not from the constructor
        // snapshot.
        renderEngine.setSlimFaceStrength(editView.getSlimFaceStrength());
        renderEngine.setEnlargeEyeStrength(editView.getEnlargeEyeStrength());
        return renderEngine;
    }

    protected StickerSaveInfo getSaveInfo() {
        return saveInfo;
    }

    /**
     * 获取预览显示到中心截取的Rect
     */
    public Rect computeCenterCrop(int srcWidth, int srcHeight, float targetAspect) {
        // Finds the largest rect of targetAspect centered in the source. For example, 4000x3000
        // with aspect 1.0 gives a width-heavy ratio of 1.33, so height is 3000, width is 3000,
        // left is 500, and the result is Rect(500, 0, 3500, 3000).
        int width, height, left, top;
        if (srcWidth * 1.f / srcHeight > targetAspect) {
            // 源宽度长
            height = srcHeight;
            // The int cast truncates, so the side can come out one pixel short.
            width = (int) (height * targetAspect);
            top = 0;
            left = (srcWidth - width) / 2;
        } else {
            // 源宽度短
            width = srcWidth;
            height = (int) (width / targetAspect);
            left = 0;
            top = (srcHeight - height) / 2;
        }

        return new Rect(left, top, left + width, top + height);
    }


}
