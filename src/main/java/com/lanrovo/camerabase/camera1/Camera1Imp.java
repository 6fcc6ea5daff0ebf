/*
 * Drives a legacy-API camera through open, configure, preview, focus, flash, capture and close,
 * and reports each step to the state listener. openCamera picks a camera by facing and opens it
 * through the CameraManager handle. It then sets preview size, picture size, focus and flash in
 * one parameters object and posts a PreviewStartTask, so startPreview runs after the caller
 * returns. That cached parameters object is shared state: later focus area, flash and rotation
 * changes are written into it and pushed back with setParameters. Frames return through
 * Camera1PreviewCallback into deliverFrame, and focus and picture results return through
 * Camera1FocusCallback and Camera1PictureCallback.
 */
package com.lanrovo.camerabase.camera1;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.lanrovo.camerabase.base.CameraController;
import com.lanrovo.camerabase.base.Size;
import com.lanrovo.camerabase.callback.CameraStateListener;
import com.lanrovo.camerabase.callback.FrameListener;
import com.lanrovo.camerabase.config.SizeConfig;
import com.lanrovo.camerabase.options.CameraState;
import com.lanrovo.camerabase.options.Facing;
import com.lanrovo.camerabase.options.SessionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controller over android.hardware.Camera. Every camera call goes through the single camera
 * thread of CameraManager; listener callbacks arrive on the main thread.
 */
public class Camera1Imp extends CameraController {
    /**
     * Codes passed to notifyError: 1 when the device has no camera at all, 2 when opening throws
     * or yields no handle.
     */
    static final int ERROR_NO_CAMERA = 1;
    static final int ERROR_OPEN_FAILED = 2;

    /**
     * Fixed at construction; when false, startPreview registers no preview callback and the frame
     * listener gets no frames.
     */
    private final boolean frameCallbackEnabled;
    /**
     * Used as the preview target only for VIDEO sessions and only when positive; otherwise
     * getTargetPreviewSize decides.
     */
    private final int videoWidth;

    /**
     * Null whenever no camera is open, which openCamera, startPreview and closeCamera test;
     * PreviewStartTask compares its own captured handle with this field to skip a stale start.
     */
    CameraManager.CameraHandle camera;
    /**
     * Read once in configure and kept, so focus area, flash and rotation edits go into the same
     * object and the sizes chosen in configure are written again with each setParameters; null
     * before open and after close.
     */
    private Camera.Parameters parameters;
    /**
     * May be set before the camera opens; startPreview attaches it then.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Sensor angle from CameraInfo, read again at each open; 0 until the first open.
     */
    private int cameraOrientation = 0;
    /**
     * True only between camera.startPreview and a stop, close or picture; PreviewStartTask reads
     * it to avoid starting the preview twice.
     */
    boolean previewing = false;

    /**
     * @param frameCallbackEnabled whether preview frames are handed to the frame listener
     * @param videoWidth short side wanted for the preview of a video session
     */
    public Camera1Imp(Activity activity, CameraStateListener stateListener, FrameListener frameListener,
                      boolean frameCallbackEnabled, int videoWidth) {
        super(activity, stateListener, frameListener);
        this.frameCallbackEnabled = frameCallbackEnabled;
        this.videoWidth = videoWidth;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Without an open camera the holder is only stored and startPreview attaches it later.
        if (camera != null && holder != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    @Override
    public void openCamera(SessionType type) {
        // A second open while a camera is held is ignored, so the first call's session type stays
        // in force.
        if (camera != null) {
            return;
        }
        // Stored before anything can fail so configure, and a later reopen from startPreview, use
        // this type.
        sessionType = type;
        int id = findCamera();
        if (id < 0) {
            notifyError(ERROR_NO_CAMERA);
            return;
        }
        // A RuntimeException from the open is folded into the null case, so both report
        // ERROR_OPEN_FAILED.
        try {
            camera = CameraManager.getInstance().openCamera(id);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            notifyError(ERROR_OPEN_FAILED);
            return;
        }
        // Read for the id actually opened, which findCamera may have switched to camera 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        cameraOrientation = info.orientation;
        // Because configure runs first, the listener has already had onPreviewSizeChanged when
        // onCameraOpened arrives.
        configure();
        stateListener.onCameraOpened();
        // The preview starts once the caller has returned, as a device's does, rather than waiting
        // for the preview surface, which may never report a change; a later surface change
        // restarts it with its holder.
        mainHandler.post(new PreviewStartTask(this, camera));
    }

    /**
     * Returns the id of a camera with the current facing, or the first camera (whose facing is
     * then taken) when there is none; -1 without cameras.
     */
    private int findCamera() {
        int count = Camera.getNumberOfCameras();
        // Any facing other than FRONT searches for a back camera.
        int wanted = facing == Facing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        // Example: facing FRONT on a device whose only camera is a back camera at id 0; the loop
        // finds nothing, facing becomes BACK and 0 is returned.
        if (count > 0) {
            Camera.getCameraInfo(0, info);
            facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Facing.FRONT : Facing.BACK;
            return 0;
        }
        return -1;
    }

    /**
     * If getParameters yields null nothing is set and the listener gets no size report.
     */
    private void configure() {
        parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        // Example: a VIDEO session with videoWidth 720 targets 720, while a PICTURE session or
        // videoWidth 0 falls back to getTargetPreviewSize.
        int target = sessionType == SessionType.VIDEO && videoWidth > 0 ? videoWidth : getTargetPreviewSize();
        Size preview = chooseSize(toSizes(parameters.getSupportedPreviewSizes()), target);
        if (preview != null) {
            parameters.setPreviewSize(preview.mWidth, preview.mHeight);
        }
        // The size is read back from the parameters rather than taken from the choice, so
        // previewWidth and previewHeight match the camera even when chooseSize returned null.
        Camera.Size current = parameters.getPreviewSize();
        if (current != null) {
            previewWidth = current.width;
            previewHeight = current.height;
        }
        Size picture = chooseSize(toSizes(parameters.getSupportedPictureSizes()), SizeConfig.getInstance().getPictureSize());
        if (picture != null) {
            parameters.setPictureSize(picture.mWidth, picture.mHeight);
        }
        // NV21 fixes a frame at width*height*3/2 bytes, the size startPreview and deliverFrame
        // rely on; 1280x720 gives 1382400.
        parameters.setPreviewFormat(ImageFormat.NV21);
        // A continuous mode is set only when the camera lists it; otherwise the camera's own mode
        // stays, and needAutoFocusCall reads whichever mode is in effect.
        String continuous = sessionType == SessionType.VIDEO
                ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(continuous)) {
            parameters.setFocusMode(continuous);
        }
        // The result is ignored here because setParameters follows in any case.
        setFlashMode(parameters);
        camera.setParameters(parameters);
        stateListener.onPreviewSizeChanged(previewWidth, previewHeight);
    }

    /**
     * A null list from the camera becomes an empty one, so the conversion never dereferences null.
     */
    private static List<Size> toSizes(List<Camera.Size> sizes) {
        if (sizes == null) {
            return Collections.emptyList();
        }
        List<Size> list = new ArrayList<>(sizes.size());
        for (Camera.Size size : sizes) {
            list.add(new Size(size.width, size.height));
        }
        return list;
    }

    @Override
    public void startPreview() {
        // With no camera it opens one instead; openCamera posts its own preview start, so
        // returning here avoids starting twice.
        if (camera == null) {
            openCamera(sessionType);
            return;
        }
        // A running preview is stopped first so the holder and orientation set below take effect
        // on the restart.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        stateListener.beforeStartPreview();
        if (surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        }
        camera.setDisplayOrientation(displayOrientation);
        // One buffer holds exactly one NV21 frame, and deliverFrame hands it back after each
        // frame; the buffer is skipped while the size is unknown so no zero-length buffer is
        // queued.
        if (frameCallbackEnabled && previewWidth > 0 && previewHeight > 0) {
            camera.setPreviewCallbackWithBuffer(new Camera1PreviewCallback(this));
            camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
        }
        camera.startPreview();
        previewing = true;
        // A fresh preview resets the state to IDLE, which is what lets autoFocus move to FOCUSING.
        cameraState = CameraState.STATE_IDLE;
        stateListener.onPreviewStarted();
    }

    @Override
    public void stopPreview() {
        // A closed camera or an already stopped preview sends no second onPreviewStopped.
        if (camera == null || !previewing) {
            return;
        }
        camera.stopPreview();
        previewing = false;
        cameraState = CameraState.STATE_PREVIEW_STOPPED;
        stateListener.onPreviewStopped();
    }

    @Override
    public void closeCamera() {
        if (camera == null) {
            return;
        }
        // Stopping while camera is still set gives the listener onPreviewStopped before
        // onCameraClosed.
        stopPreview();
        // The frame callback is detached before release; deliverFrame also drops frames once
        // camera is null.
        camera.setPreviewCallbackWithBuffer(null);
        camera.release();
        camera = null;
        parameters = null;
        previewing = false;
        cameraState = CameraState.STATE_PREVIEW_STOPPED;
        stateListener.onCameraClosed();
    }

    /**
     * Hands a preview frame to the frame listener and gives the buffer back to the camera. Frames
     * shorter than the preview size are dropped.
     */
    void deliverFrame(byte[] data) {
        if (data == null || camera == null) {
            return;
        }
        // Example: 640x480 needs 460800 bytes; a shorter array is not forwarded but is still given
        // back to the camera.
        if (data.length >= previewWidth * previewHeight * 3 / 2) {
            notifyFrame(data, previewWidth, previewHeight);
        }
        // With buffered callbacks the camera drops frames when no buffer is queued, so skipping
        // this would stop frames after the first.
        camera.addCallbackBuffer(data);
    }

    @Override
    public void capturePicture() {
        // Unlike the other calls on a closed camera, this one throws instead of returning quietly.
        if (camera == null || parameters == null) {
            throw new IllegalStateException("Camera is not open");
        }
        cameraState = CameraState.STATE_SNAPSHOT_IN_PROGRESS;
        // The same rotation goes into the JPEG parameters and into the callback, so the listener
        // is told the degree that was applied.
        int rotation = getPictureRotation();
        parameters.setRotation(rotation);
        camera.setParameters(parameters);
        // Only the JPEG callback is given; the shutter, raw and postview callbacks are null.
        camera.takePicture(null, null, new Camera1PictureCallback(this, rotation), null);
    }

    /**
     * The camera stops its preview after a picture. Empty data counts as no picture.
     */
    void onPictureData(byte[] data, int rotation) {
        // Clearing the flag makes a later stopPreview a no-op and lets PreviewStartTask or
        // startPreview start again without stopping first.
        previewing = false;
        notifyPictureTaken(data != null && data.length > 0 ? data : null, rotation);
    }

    @Override
    public void autoFocus() {
        if (camera == null) {
            return;
        }
        // Without AUTO or MACRO support no focus runs, but the listener still hears that focus
        // finished.
        if (!supportsAutoFocus()) {
            notifyFocusFinished();
            return;
        }
        // Only IDLE or FOCUSED becomes FOCUSING; in any other state, such as a snapshot in
        // progress, the state is kept but focus still runs.
        if (cameraState == CameraState.STATE_IDLE || cameraState == CameraState.STATE_FOCUSED) {
            cameraState = CameraState.STATE_FOCUSING;
        }
        // A focus run still in progress is canceled before the new one starts.
        camera.cancelAutoFocus();
        camera.autoFocus(new Camera1FocusCallback(this));
    }

    private boolean supportsAutoFocus() {
        if (parameters == null) {
            return false;
        }
        List<String> modes = parameters.getSupportedFocusModes();
        return modes != null && (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)
                || modes.contains(Camera.Parameters.FOCUS_MODE_MACRO));
    }

    @Override
    public boolean needAutoFocusCall() {
        if (parameters == null) {
            return false;
        }
        // True only for AUTO or MACRO; the continuous modes configure chooses make this false.
        String mode = parameters.getFocusMode();
        return Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    @Override
    public boolean isSupportFocusArea() {
        return parameters != null && parameters.getMaxNumFocusAreas() > 0;
    }

    @Override
    public boolean isSupportFocusMeteringArea() {
        return parameters != null && parameters.getMaxNumMeteringAreas() > 0;
    }

    @Override
    protected void applyFocusArea() {
        if (camera == null || parameters == null || focusArea == null) {
            return;
        }
        // Legacy areas use -1000..1000 on both axes; for example (-1200,-50,300,1500) becomes
        // (-1000,-50,300,1000), and a rectangle that clamps to zero width or height is skipped.
        Rect area = new Rect(clamp(focusArea.left), clamp(focusArea.top), clamp(focusArea.right), clamp(focusArea.bottom));
        if (area.isEmpty()) {
            return;
        }
        // Weight 1000 is the legacy maximum; the one area serves both focus and metering, each set
        // only when the camera supports it.
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        camera.setParameters(parameters);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    protected void applyFlash() {
        if (camera == null || parameters == null) {
            return;
        }
        // Parameters are written back only when the mode was accepted.
        if (setFlashMode(parameters)) {
            camera.setParameters(parameters);
        }
    }

    /**
     * Sets the flash mode when the camera supports it; returns whether it did.
     */
    private boolean setFlashMode(Camera.Parameters params) {
        String mode;
        // Example: ON with torchReplaceOn gives torch mode; any value besides ON and TORCH maps to
        // off.
        switch (flash) {
            case ON:
                mode = torchReplaceOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON;
                break;
            case TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        List<String> modes = params.getSupportedFlashModes();
        // An unsupported mode leaves params untouched and returns false.
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        params.setFlashMode(mode);
        return true;
    }

    @Override
    public void setDisplayOrientation(int degree) {
        // The camera gets the base class's stored displayOrientation, the same field startPreview
        // applies on its next run.
        super.setDisplayOrientation(degree);
        if (camera != null) {
            camera.setDisplayOrientation(displayOrientation);
        }
    }

    @Override
    public int getCameraOrientation() {
        return cameraOrientation;
    }
}
