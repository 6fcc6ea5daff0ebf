/*
 * Detects faces in NV21 camera frames. detect scales each frame so its longer side is at most 320
 * pixels, turns it upright, converts it to RGB_565 and runs android.media.FaceDetector on it. It
 * then maps each face's eyes and box back to frame pixels through the inverted matrix. Results are
 * kept for the getters and passed to the callback. Frames are processed only after startDetect and
 * until stopDetect, which also drops the kept marks and angles.
 */
package com.cydelor.mediabridgelib.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.lanrovo.render.engine.util.YuvUtil;

/**
 * Face detection with the platform's android.media.FaceDetector, which finds eyes rather than a
 * full landmark set. Per face, marks hold the left eye, right eye and eye midpoint (x,y pairs in
 * frame pixels), euler angles the pose around x, y and z, and rects the face box. Frames are
 * detected at a reduced size.
 */
public class AndroidFaceDetector implements IDetectInterface {
    private static final int DETECT_WIDTH = 320;

    private int maxFaces = 1;
    private boolean running = false;
    private IDetectCallback callback;
    private float[][] marks;
    private float[][] eulerAngles;
    private float[] imageScale;

    @Override
    public void init(Context context, int maxFace, boolean needFace96) {
        // Keeps the face count at least 1, so a maxFace of 0 or below still asks for one face; the
        // upper limit comes from DetectUtils.getFaceCountNum.
        maxFaces = Math.max(1, Math.min(maxFace, DetectUtils.getFaceCountNum()));
    }

    @Override
    public void startDetect() {
        running = true;
    }

    @Override
    public void stopDetect() {
        running = false;
        marks = null;
        eulerAngles = null;
    }

    @Override
    public void setDetectCallBack(IDetectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void detectFrame(byte[] data, int width, int height, boolean autoRotate, int deviceRotation) {
        detect(data, width, height, autoRotate ? deviceRotation : 0);
    }

    @Override
    public void detectFrame(byte[] data, int width, int height, int rotation, int deviceRotation) {
        detect(data, width, height, rotation);
    }

    private void detect(byte[] data, int width, int height, int rotation) {
        // An NV21 frame has a full-size luma plane plus a half-size chroma plane, so a 640x480
        // frame needs 460800 bytes; shorter arrays are skipped.
        if (!running || data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            return;
        }
        // For example, 1280x720 gives scale 0.25, which is 320x180 before rotation; frames already
        // within 320 pixels keep scale 1.
        float scale = Math.min(1.0F, DETECT_WIDTH / (float) Math.max(width, height));
        // The frame, scaled down and turned upright, in the RGB_565 the platform finder needs.
        Matrix toDetect = new Matrix();
        toDetect.postScale(scale, scale);
        toDetect.postRotate(rotation);
        RectF bounds = new RectF(0, 0, width, height);
        toDetect.mapRect(bounds);
        // Rotation can carry the mapped rectangle to negative coordinates (90 degrees puts it left
        // of the origin), so shifting by its top-left corner lands the upright image at (0, 0).
        toDetect.postTranslate(-bounds.left, -bounds.top);
        // The platform finder needs an even width, so a width of 181 becomes 180, and never less
        // than 2.
        int detectWidth = Math.max(2, Math.round(bounds.width()) & ~1);
        int detectHeight = Math.max(1, Math.round(bounds.height()));
        Bitmap frame = YuvUtil.nv21ToBitmap(data, width, height);
        Bitmap upright = Bitmap.createBitmap(detectWidth, detectHeight, Bitmap.Config.RGB_565);
        new Canvas(upright).drawBitmap(frame, toDetect, new Paint(Paint.FILTER_BITMAP_FLAG));
        frame.recycle();

        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaces];
        int count = new FaceDetector(detectWidth, detectHeight, maxFaces).findFaces(upright, faces);
        upright.recycle();

        Matrix toFrame = new Matrix();
        // The inverse undoes scale, rotation and shift together, taking detector coordinates back
        // to frame pixels.
        toDetect.invert(toFrame);
        // With no faces found, marks and angles become null, so the getters stop reporting faces
        // from an earlier frame.
        float[][] newMarks = count > 0 ? new float[count][] : null;
        float[][] newAngles = count > 0 ? new float[count][] : null;
        float[][] rects = count > 0 ? new float[count][] : null;
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            FaceDetector.Face face = faces[i];
            face.getMidPoint(mid);
            float half = face.eyesDistance() / 2;
            float[] points = {mid.x - half, mid.y, mid.x + half, mid.y, mid.x, mid.y};
            toFrame.mapPoints(points);
            newMarks[i] = points;
            newAngles[i] = new float[]{face.pose(FaceDetector.Face.EULER_X),
                    face.pose(FaceDetector.Face.EULER_Y), face.pose(FaceDetector.Face.EULER_Z)};
            // The box is built from the eye distance: eyes 40 apart give half 20 and a box 80 wide
            // and 100 tall, reaching 40 above the eye midpoint and 60 below it.
            RectF box = new RectF(mid.x - 2 * half, mid.y - 2 * half, mid.x + 2 * half, mid.y + 3 * half);
            toFrame.mapRect(box);
            rects[i] = new float[]{box.left, box.top, box.right, box.bottom};
        }
        marks = newMarks;
        eulerAngles = newAngles;
        imageScale = new float[]{scale};
        if (callback != null) {
            callback.onDetect2D(marks, eulerAngles, rects, null);
        }
    }

    @Override
    public float[][] getMarks() {
        return marks;
    }

    @Override
    public float[][] getEulerAngles() {
        return eulerAngles;
    }

    @Override
    public float[][] get66Marks() {
        return null;
    }

    @Override
    public float[][] get3DMarks() {
        return null;
    }

    @Override
    public float[][] getTranslate() {
        return null;
    }

    @Override
    public float[] getImageScale() {
        return imageScale;
    }

    /**
     * The platform finder has no smoothing to set; ignored.
     */
    @Override
    public void setStability(int stability) {
    }
}
