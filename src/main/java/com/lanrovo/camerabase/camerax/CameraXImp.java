/*
 * openCamera binds an analysis use case, sized from the video width or the target preview size,
 * with Camera2 device and session callbacks attached. Analyzed frames become NV21 through
 * getFrameBytes, are posted to the main handler by submitFrame and reach the frame listener
 * through Callbacks with mPreviewWidth and mPreviewHeight. bindCaptureUseCase adds a YUV capture
 * use case later; capturePicture needs it, and onPictureCaptured compresses the result to JPEG.
 * The bound flag guards open and close, and the camera characteristics are looked up again on each
 * query.
 */
package com.lanrovo.camerabase.camerax;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraX;
import androidx.camera.core.FlashMode;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisConfig;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.ImageProxy;

import com.lanrovo.camerabase.base.CameraController;
import com.lanrovo.camerabase.base.Size;
import com.lanrovo.camerabase.callback.CameraStateListener;
import com.lanrovo.camerabase.callback.FrameListener;
import com.lanrovo.camerabase.camera2.Camera2Util;
import com.lanrovo.camerabase.options.CameraState;
import com.lanrovo.camerabase.options.Facing;
import com.lanrovo.camerabase.options.Flash;
import com.lanrovo.camerabase.options.SessionType;
import com.cydelor.common.utils.AppLogger;

import java.io.ByteArrayOutputStream;

/**
 * Controller over CameraX: an analysis use case delivers the preview frames, and a YUV capture use
 * case, bound once the real preview size is known, takes the pictures.
 */
public class CameraXImp extends CameraController {
    /**
     * Camera events as CameraX and the Camera2 callbacks report them.
     */
    interface CameraCallbacks {
        void onCameraError();

        void onCaptureSessionReady();

        void onCameraClosed();

        void onPreviewAnalyzed();

        void onPreviewFrame(byte[] data, int rotation);

        void onPreviewStarted();
    }

    final Object mLock = new Object();
    final Handler mMainHandler = mainHandler;
    /**
     * Routes camera events from the runnables and Camera2 callbacks to the state and frame
     * listeners; it is set once and never null.
     */
    final CameraCallbacks mCameraCallbacks = new Callbacks();
    boolean mHasAnalyzed = false;
    Size mPreviewSize;
    /**
     * Size of the analyzed frames; updatePreviewSize copies it into the base previewWidth and
     * previewHeight.
     */
    int mPreviewWidth;
    int mPreviewHeight;
    private final int videoWidth;
    private ImageAnalysis analysis;
    private ImageCapture imageCapture;
    /**
     * True from a successful bind in openCamera until closeCamera, which makes repeated opens and
     * closes do nothing.
     */
    private boolean bound = false;

    public CameraXImp(AppCompatActivity activity, CameraStateListener stateListener, FrameListener frameListener, int videoWidth) {
        super(activity, stateListener, frameListener);
        this.videoWidth = videoWidth;
    }

    private CameraX.LensFacing lensFacing() {
        return facing == Facing.FRONT ? CameraX.LensFacing.FRONT : CameraX.LensFacing.BACK;
    }

    @Override
    public void openCamera(SessionType type) {
        if (bound) {
            return;
        }
        sessionType = type;
        // Short side of the target: the video width for a VIDEO session when positive, else the
        // configured preview size. The request is 16:9 landscape, e.g. 720 gives 1280x720.
        int shortSide = type == SessionType.VIDEO && videoWidth > 0 ? videoWidth : getTargetPreviewSize();
        ImageAnalysisConfig.Builder builder = new ImageAnalysisConfig.Builder()
                .setLensFacing(lensFacing())
                .setTargetResolution(new android.util.Size(shortSide * 16 / 9, shortSide));
        // The extender writes the Camera2 callbacks into the builder, so it must run before build.
        new Camera2Config.Extender(builder)
                .setDeviceStateCallback(new CameraDeviceStateCallback(this))
                .setSessionStateCallback(new CaptureSessionStateCallback(this));
        analysis = new ImageAnalysis(builder.build());
        analysis.setAnalyzer(new PreviewAnalyzer(this));
        try {
            // On failure the use case is dropped, error 2 is reported and bound stays false, so a
            // later openCamera tries again.
            CameraX.bindToLifecycle((AppCompatActivity) activity, analysis);
        } catch (RuntimeException e) {
            AppLogger.debug("CameraXImp", "bind failed: " + e);
            analysis = null;
            notifyError(2);
            return;
        }
        bound = true;
        stateListener.onCameraOpened();
    }

    @Override
    public void closeCamera() {
        if (!bound) {
            return;
        }
        // Runs the close on the calling thread, then drops the use cases so the next open builds
        // new ones.
        new CloseCameraRunnable(this).run();
        analysis = null;
        imageCapture = null;
        bound = false;
    }

    void releaseAnalyzer() {
        // Null before an open and after a close, when there is no analyzer to remove.
        if (analysis != null) {
            analysis.removeAnalyzer();
        }
    }

    /**
     * Preview runs while the use cases are bound; this reports it started, or opens the camera.
     */
    @Override
    public void startPreview() {
        // Opening counts as starting here: this path reports onCameraOpened but posts no started
        // notice.
        if (!bound) {
            openCamera(sessionType);
            return;
        }
        setCameraState(CameraState.STATE_IDLE);
        mMainHandler.post(new PreviewStartedRunnable(this));
    }

    @Override
    public void stopPreview() {
        // Makes repeated stops report onPreviewStopped only once.
        if (getCameraState() == CameraState.STATE_PREVIEW_STOPPED) {
            return;
        }
        setCameraState(CameraState.STATE_PREVIEW_STOPPED);
        runOnMain(new PreviewStoppedRunnable(this));
    }

    void notifyPreviewStopped() {
        stateListener.onPreviewStopped();
    }

    void updatePreviewSize() {
        previewWidth = mPreviewWidth;
        previewHeight = mPreviewHeight;
    }

    /**
     * The listener gets the size and then beforeStartPreview on the main thread, in that order.
     */
    void notifyPreviewSizeChanged() {
        mMainHandler.post(new PreviewSizeRunnable(this));
    }

    void notifySizeToListener() {
        stateListener.onPreviewSizeChanged(previewWidth, previewHeight);
        stateListener.beforeStartPreview();
    }

    /**
     * Binds the capture use case. Runs on the first analyzed frame, once the real size is known.
     */
    void bindCaptureUseCase() {
        // Every flash mode but OFF, TORCH included, becomes FlashMode.ON; the config is fixed at
        // build, so flash changes wait for the next bind.
        imageCapture = new YuvImageCapture(new ImageCaptureConfig.Builder()
                .setLensFacing(lensFacing())
                .setFlashMode(flash == Flash.OFF ? FlashMode.OFF : FlashMode.ON)
                .build());
        try {
            CameraX.bindToLifecycle((AppCompatActivity) activity, imageCapture);
        } catch (RuntimeException e) {
            // Left null on failure, so capturePicture throws until a bind succeeds.
            imageCapture = null;
            notifyError(2);
        }
    }

    byte[] getFrameBytes(ImageProxy image) {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        // U and V are both read with the strides of plane 1.
        return Camera2Util.yuvToNv21(planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(),
                image.getWidth(), image.getHeight(), planes[0].getRowStride(), planes[1].getRowStride(),
                planes[1].getPixelStride());
    }

    void submitFrame(byte[] data) {
        mMainHandler.post(new PreviewFrameRunnable(this, data, getCameraOrientation()));
    }

    @Override
    public void capturePicture() {
        if (imageCapture == null) {
            // Thrown before the capture use case is bound and after closeCamera.
            throw new IllegalStateException("Capture use case is not bound");
        }
        setCameraState(CameraState.STATE_SNAPSHOT_IN_PROGRESS);
        // The picture rotation is fixed now, at request time, and the listener carries it to the
        // result.
        imageCapture.takePicture(new PictureCapturedListener(this, getPictureRotation()));
    }

    /**
     * Compresses a YUV capture to JPEG and reports it; null reports a failed capture.
     */
    void onPictureCaptured(ImageProxy image, int rotation) {
        if (image == null) {
            notifyPictureTaken(null, rotation);
            return;
        }
        // A 1280x720 capture gives 1382400 NV21 bytes, compressed over the whole frame at quality
        // 95.
        byte[] nv21 = getFrameBytes(image);
        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 95, out);
        notifyPictureTaken(out.toByteArray(), rotation);
    }

    /**
     * CameraX focuses continuously; a focus request completes at once.
     */
    @Override
    public void autoFocus() {
        // The state is not changed; only the finished notice is sent.
        notifyFocusFinished();
    }

    @Override
    public boolean needAutoFocusCall() {
        return false;
    }

    @Override
    public boolean isSupportFocusArea() {
        return false;
    }

    @Override
    public boolean isSupportFocusMeteringArea() {
        return false;
    }

    @Override
    protected void applyFocusArea() {
    }

    /**
     * The flash is part of the capture use case; it is applied when that is bound next.
     */
    @Override
    protected void applyFlash() {
    }

    public Rect getSensorActiveRect() {
        // Null when no camera has the current facing or access fails.
        CameraCharacteristics characteristics = getCharacteristics();
        return characteristics == null ? null : characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    @Override
    public int getCameraOrientation() {
        CameraCharacteristics characteristics = getCharacteristics();
        Integer orientation = characteristics == null ? null : characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Falls back to 0 when the orientation cannot be read.
        return orientation == null ? 0 : orientation;
    }

    private CameraCharacteristics getCharacteristics() {
        // Looks up the first camera with the current facing on each call; an access failure gives
        // null.
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String id = manager == null ? null : Camera2Util.findCameraIdFor(manager, facing);
            return id == null ? null : manager.getCameraCharacteristics(id);
        } catch (CameraAccessException e) {
            return null;
        }
    }

    /**
     * Forwards camera events to the listeners; a camera error is reported with code 2, as bind
     * failures are.
     */
    private class Callbacks implements CameraCallbacks {
        @Override
        public void onCameraError() {
            notifyError(2);
        }

        @Override
        public void onCaptureSessionReady() {
            AppLogger.debug("CameraXImp", "Capture session ready.");
        }

        @Override
        public void onCameraClosed() {
            stateListener.onCameraClosed();
        }

        @Override
        public void onPreviewAnalyzed() {
            AppLogger.debug("CameraXImp", "First frame analyzed.");
        }

        @Override
        public void onPreviewFrame(byte[] data, int rotation) {
            // The frame notice comes before the data; the rotation argument is not passed on.
            frameListener.onFrameAvailable();
            frameListener.onPreviewFrame(data, mPreviewWidth, mPreviewHeight);
        }

        @Override
        public void onPreviewStarted() {
            stateListener.onPreviewStarted();
        }
    }
}
