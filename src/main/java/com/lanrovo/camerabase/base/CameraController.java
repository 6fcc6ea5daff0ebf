package com.lanrovo.camerabase.base;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.lanrovo.camerabase.callback.CameraStateListener;
import com.lanrovo.camerabase.callback.FrameListener;
import com.lanrovo.camerabase.config.SizeConfig;
import com.lanrovo.camerabase.options.CameraState;
import com.lanrovo.camerabase.options.Facing;
import com.lanrovo.camerabase.options.Flash;
import com.lanrovo.camerabase.options.SessionType;

import java.util.List;

/**
 * Base of the Camera1, Camera2 and CameraX controllers. It keeps the options the view sets and
 * delivers the listener callbacks on the main thread.
 */
public abstract class CameraController {
    protected final Activity activity;
    protected final CameraStateListener stateListener;
    protected final FrameListener frameListener;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected volatile CameraState cameraState = CameraState.STATE_PREVIEW_STOPPED;
    protected Facing facing = Facing.BACK;
    protected Flash flash = Flash.OFF;
    protected SessionType sessionType = SessionType.PICTURE;
    protected Point previewRatio = new Point(0, 0);
    protected int previewWidth = 0;
    protected int previewHeight = 0;
    protected int displayOrientation = 0;
    protected int deviceOrientation = 0;
    protected boolean torchReplaceOn = false;
    protected volatile boolean switching = false;
    protected Rect focusArea = null;

    protected CameraController(Activity activity, CameraStateListener stateListener, FrameListener frameListener) {
        this.activity = activity;
        this.stateListener = stateListener;
        this.frameListener = frameListener;
    }

    public abstract void openCamera(SessionType type);

    public abstract void closeCamera();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void capturePicture();

    public abstract void autoFocus();

    public abstract boolean isSupportFocusArea();

    public abstract boolean isSupportFocusMeteringArea();

    public abstract boolean needAutoFocusCall();

    /**
     * The sensor's mounting angle, clockwise.
     */
    public abstract int getCameraOrientation();

    /**
     * Applies the flash mode to an open camera.
     */
    protected abstract void applyFlash();

    /**
     * Applies focusArea to an open camera.
     */
    protected abstract void applyFocusArea();

    /**
     * Reopens the camera with the current options, or opens it when it is closed.
     */
    public void reStartCamera() {
        closeCamera();
        openCamera(sessionType);
    }

    public void switchCamera() {
        switching = true;
        try {
            closeCamera();
            facing = facing == Facing.FRONT ? Facing.BACK : Facing.FRONT;
            openCamera(sessionType);
        } finally {
            switching = false;
        }
    }

    public void release() {
        closeCamera();
    }

    /**
     * Focuses on the area last given to setFocusArea. The tap point only matters to controllers
     * without an area.
     */
    public void manualFocus(float x, float y) {
        applyFocusArea();
        autoFocus();
    }

    public void setFocusArea(Rect area) {
        focusArea = area == null ? null : new Rect(area);
        applyFocusArea();
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public void setCameraState(CameraState state) {
        cameraState = state;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    /**
     * @return 0 for the back camera, 1 for the front one
     */
    public int getCameraId() {
        return facing.value();
    }

    public boolean isSwitchingCamera() {
        return switching;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
        applyFlash();
    }

    public Flash getFlash() {
        return flash;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * @param ratio (height, width) of the wanted preview, as the view stores it
     */
    public void setPreviewRatio(Point ratio) {
        previewRatio = new Point(ratio);
    }

    public Point getPreviewRatio() {
        return previewRatio;
    }

    public void setDisplayOrientation(int degree) {
        displayOrientation = ((degree % 360) + 360) % 360;
    }

    public void setDeviceOrientation(int degree) {
        deviceOrientation = degree;
    }

    /**
     * When on, Flash.ON is served by the torch, which lights every preview frame.
     */
    public void setTorchReplaceOn(boolean on) {
        torchReplaceOn = on;
    }

    /**
     * Clockwise rotation that makes a picture taken now upright.
     */
    protected int getPictureRotation() {
        int orientation = getCameraOrientation();
        if (facing == Facing.FRONT) {
            return (orientation - deviceOrientation + 360) % 360;
        }
        return (orientation + deviceOrientation) % 360;
    }

    /**
     * Picks from the supported sizes (long side first) the one whose ratio is closest to
     * previewRatio, and among equals the one whose short side is closest to the target.
     */
    protected Size chooseSize(List<Size> sizes, int targetShortSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float wanted = 0;
        if (previewRatio.x > 0 && previewRatio.y > 0) {
            wanted = Math.max(previewRatio.x, previewRatio.y) / (float) Math.min(previewRatio.x, previewRatio.y);
        }
        Size best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        int bestSideDiff = Integer.MAX_VALUE;
        for (Size size : sizes) {
            int longSide = Math.max(size.mWidth, size.mHeight);
            int shortSide = Math.min(size.mWidth, size.mHeight);
            float ratioDiff = wanted == 0 ? 0 : Math.abs(longSide / (float) shortSide - wanted);
            int sideDiff = Math.abs(shortSide - targetShortSide);
            // Ratios within 0.05 of each other count as equal, so size decides between them.
            if (best == null || ratioDiff < bestRatioDiff - 0.05F
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.05F && sideDiff < bestSideDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestSideDiff = sideDiff;
            }
        }
        return best;
    }

    protected int getTargetPreviewSize() {
        return SizeConfig.getInstance().getPreviewSize();
    }

    protected void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    protected void notifyError(int error) {
        runOnMain(new ListenerNotifyTask(this, ListenerNotifyTask.ERROR, error, null));
    }

    protected void notifyFrame(byte[] data, int width, int height) {
        runOnMain(new FrameNotifyTask(this, data, width, height));
    }

    protected void notifyFocusFinished() {
        runOnMain(new ListenerNotifyTask(this, ListenerNotifyTask.FOCUS_FINISHED, 0, null));
    }

    /**
     * Marks the focus done, except that a capture waiting on it keeps STATE_CAPTURE_AFTER_FOCUSED
     * so the view can see it.
     */
    public void onFocusDone() {
        if (cameraState == CameraState.STATE_FOCUSING) {
            cameraState = CameraState.STATE_FOCUSED;
        }
        notifyFocusFinished();
    }

    protected void notifyPictureTaken(byte[] data, int rotation) {
        runOnMain(new ListenerNotifyTask(this, ListenerNotifyTask.PICTURE_TAKEN, rotation, data));
    }
}
