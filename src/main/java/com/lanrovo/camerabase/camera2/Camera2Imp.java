/*
 * Drives a camera2 device. openCamera starts a handler thread, picks a camera id by facing, sizes
 * a YUV preview reader and a JPEG picture reader, and then blocks in CameraOpenState.open until
 * the device opens and a session over both reader surfaces is configured, or a timeout passes. The
 * preview builder is shared state: startPreview creates it, and focus, flash and focus-area
 * changes edit it and resend it as the repeating request through updatePreview. Preview images
 * reach onPreviewImage on the camera thread and become NV21 frames; JPEG bytes reach
 * onPictureImage with the rotation saved at capture time. releaseDevice tears down session,
 * device, readers and thread on every open failure and on close.
 */
package com.lanrovo.camerabase.camera2;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.lanrovo.camerabase.base.CameraController;
import com.lanrovo.camerabase.base.Size;
import com.lanrovo.camerabase.callback.CameraStateListener;
import com.lanrovo.camerabase.callback.FrameListener;
import com.lanrovo.camerabase.config.SizeConfig;
import com.lanrovo.camerabase.options.CameraState;
import com.lanrovo.camerabase.options.SessionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Controller over android.hardware.camera2. The device and session run on their own thread; the
 * preview feeds a YUV reader whose frames go to the frame listener as NV21.
 */
public class Camera2Imp extends CameraController {
    static String TAG = "Camera2Imp";
    /**
     * Applies to each of the two waits in CameraOpenState.open, so a stalled open can block
     * openCamera for up to 5000 ms.
     */
    private static final long OPEN_TIMEOUT_MS = 2500;

    /**
     * Adjusts a request before it is sent.
     */
    interface RequestConfigurer {
        /**
         * Passed to updatePreview to edit the shared preview builder before it is resent.
         */
        void configure(CaptureRequest.Builder builder);
    }

    final CameraManager mCameraManager;
    /**
     * Non-null marks an open camera: openCamera returns early while it is set and closeCamera acts
     * only then.
     */
    CameraDevice mCameraDevice;
    /**
     * While null, startPreview, stopPreview and updatePreview do nothing and autoFocus reports
     * finished at once.
     */
    CameraCaptureSession mCaptureSession;
    CameraCharacteristics mCameraCharacteristics;
    private HandlerThread mCameraThread;
    /**
     * Created anew for each open and bound to that open's thread; device, session, reader and
     * capture callbacks all run on it.
     */
    Handler mCameraHandler;
    ImageReader mPreviewReader;
    ImageReader mPictureReader;
    /**
     * Built in startPreview and reused by updatePreview, autoFocus, applyFocusArea and applyFlash;
     * null before the first preview and after release.
     */
    private CaptureRequest.Builder mPreviewBuilder;
    /**
     * Saved at capture time so the JPEG arriving later is reported with that degree.
     */
    private int mPictureRotation;

    public Camera2Imp(Activity activity, CameraStateListener stateListener, FrameListener frameListener) {
        super(activity, stateListener, frameListener);
        mCameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * One attempt to open a camera and create its capture session. The callbacks count the latches
     * down; the opening thread waits on them.
     */
    class CameraOpenState {
        final Camera2Imp mImp = Camera2Imp.this;
        final String mCameraId;
        /**
         * The open latch is released by the device callback and the session latch by the session
         * callback; open waits on them in that order.
         */
        final CountDownLatch mOpenLatch = new CountDownLatch(1);
        final CountDownLatch mSessionLatch = new CountDownLatch(1);
        /**
         * Volatile because the opening thread and the callbacks on the camera thread share these
         * flags; mCanceled is set whenever open gives up.
         */
        volatile boolean mCanceled = false;
        volatile boolean mFailed = false;

        CameraOpenState(String cameraId) {
            mCameraId = cameraId;
        }

        String getName() {
            return "Camera" + mCameraId;
        }

        boolean createCaptureSession() throws CameraAccessException {
            // The session is configured with both reader surfaces, since a request may only target
            // surfaces its session was configured with; the result arrives through the callback,
            // not this return value.
            List<Surface> surfaces = Arrays.asList(mPreviewReader.getSurface(), mPictureReader.getSurface());
            mCameraDevice.createCaptureSession(surfaces, new CaptureSessionStateCallback(this), mCameraHandler);
            return true;
        }

        /**
         * Returns whether the device opened and the session was configured in time.
         */
        boolean open() {
            try {
                // openCamera returns at once and its callback runs on the camera thread, so this
                // thread can block on the latch without holding up that callback.
                mCameraManager.openCamera(mCameraId, new OpenCameraStateCallback(this, mCameraId), mCameraHandler);
                // A timeout, or a released latch with mFailed set, both count as failure.
                if (!mOpenLatch.await(OPEN_TIMEOUT_MS, TimeUnit.MILLISECONDS) || mFailed) {
                    mCanceled = true;
                    return false;
                }
                // The session latch alone is not success: the result also needs mCaptureSession to
                // have been set.
                if (!mSessionLatch.await(OPEN_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    mCanceled = true;
                    return false;
                }
                return mCaptureSession != null;
            } catch (CameraAccessException | SecurityException | InterruptedException e) {
                Log.e(TAG, getName() + " open failed: " + e);
                mCanceled = true;
                return false;
            }
        }
    }

    @Override
    public void openCamera(SessionType type) {
        if (mCameraDevice != null) {
            return;
        }
        sessionType = type;
        // The handler must exist before setupReaders and the open, since reader listeners and
        // device callbacks are bound to it; each failure path quits it again through
        // releaseDevice.
        mCameraThread = new HandlerThread("Camera2");
        mCameraThread.start();
        mCameraHandler = new Handler(mCameraThread.getLooper());
        try {
            String id = Camera2Util.findCameraIdFor(mCameraManager, facing);
            if (id == null) {
                releaseDevice();
                // 1 means no camera for the facing, 2 a failed open or session; startPreview
                // reports 3 when its request fails.
                notifyError(1);
                return;
            }
            mCameraCharacteristics = mCameraManager.getCameraCharacteristics(id);
            setupReaders();
            CameraOpenState state = new CameraOpenState(id);
            if (!state.open()) {
                releaseDevice();
                notifyError(2);
                return;
            }
        } catch (CameraAccessException e) {
            releaseDevice();
            notifyError(2);
            return;
        }
        stateListener.onCameraOpened();
        // The session exists once open returns true, so the preview starts here directly instead
        // of being posted.
        startPreview();
    }

    private void setupReaders() {
        StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size preview = null;
        Size picture = null;
        if (map != null) {
            preview = chooseSize(toSizes(map.getOutputSizes(ImageFormat.YUV_420_888)), getTargetPreviewSize());
            picture = chooseSize(toSizes(map.getOutputSizes(ImageFormat.JPEG)), SizeConfig.getInstance().getPictureSize());
        }
        // Without a stream map or a chosen size the preview falls back to 1280x720, and the
        // picture reader falls back to the preview size.
        previewWidth = preview != null ? preview.mWidth : 1280;
        previewHeight = preview != null ? preview.mHeight : 720;
        // Up to two preview images can be held at once, and one JPEG below.
        mPreviewReader = ImageReader.newInstance(previewWidth, previewHeight, ImageFormat.YUV_420_888, 2);
        mPreviewReader.setOnImageAvailableListener(new PreviewImageListener(this), mCameraHandler);
        mPictureReader = ImageReader.newInstance(picture != null ? picture.mWidth : previewWidth,
                picture != null ? picture.mHeight : previewHeight, ImageFormat.JPEG, 1);
        mPictureReader.setOnImageAvailableListener(new PictureImageListener(this), mCameraHandler);
        stateListener.onPreviewSizeChanged(previewWidth, previewHeight);
    }

    /**
     * A null array yields an empty list.
     */
    private static List<Size> toSizes(android.util.Size[] sizes) {
        List<Size> list = new ArrayList<>();
        if (sizes != null) {
            for (android.util.Size size : sizes) {
                list.add(new Size(size.getWidth(), size.getHeight()));
            }
        }
        return list;
    }

    @Override
    public void startPreview() {
        // With no device this opens one instead, and openCamera starts the preview itself on
        // success.
        if (mCameraDevice == null) {
            openCamera(sessionType);
            return;
        }
        if (mCaptureSession == null) {
            return;
        }
        stateListener.beforeStartPreview();
        try {
            // A new builder on each start drops earlier edits, so flash and the stored focus area
            // are applied again below; only the YUV reader is targeted, and the JPEG surface gets
            // still captures only.
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewBuilder.addTarget(mPreviewReader.getSurface());
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, sessionType == SessionType.VIDEO
                    ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            setFlashMode(mPreviewBuilder);
            setFocusRegions(mPreviewBuilder);
            // No capture callback is needed: frames arrive through the preview reader.
            mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), null, mCameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            // A closed session throws IllegalStateException; both failures become error 3 and
            // leave cameraState unchanged.
            notifyError(3);
            return;
        }
        cameraState = CameraState.STATE_IDLE;
        stateListener.onPreviewStarted();
    }

    /**
     * Sends the preview request again after a configurer changed it.
     */
    void updatePreview(RequestConfigurer configurer) {
        // Before the first preview there is nothing to resend; a null configurer resends the
        // builder unchanged.
        if (mCaptureSession == null || mPreviewBuilder == null) {
            return;
        }
        if (configurer != null) {
            configurer.configure(mPreviewBuilder);
        }
        try {
            mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), null, mCameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "update preview failed: " + e);
        }
    }

    @Override
    public void stopPreview() {
        // Keyed on cameraState, so a second call sends no repeated onPreviewStopped.
        if (mCaptureSession == null || cameraState == CameraState.STATE_PREVIEW_STOPPED) {
            return;
        }
        try {
            mCaptureSession.stopRepeating();
        } catch (CameraAccessException | IllegalStateException e) {
            // A failed stop is only logged; the state still becomes stopped and the listener is
            // told.
            Log.e(TAG, "stop preview failed: " + e);
        }
        cameraState = CameraState.STATE_PREVIEW_STOPPED;
        stateListener.onPreviewStopped();
    }

    @Override
    public void closeCamera() {
        if (mCameraDevice == null) {
            return;
        }
        // Stopping first gives the listener onPreviewStopped before onCameraClosed.
        stopPreview();
        releaseDevice();
        cameraState = CameraState.STATE_PREVIEW_STOPPED;
        stateListener.onCameraClosed();
    }

    /**
     * Closes the session before its device and the readers after the device, and quits the thread
     * last because callbacks run on it; each field is nulled so a repeat call does nothing.
     */
    private void releaseDevice() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mPreviewReader != null) {
            mPreviewReader.close();
            mPreviewReader = null;
        }
        if (mPictureReader != null) {
            mPictureReader.close();
            mPictureReader = null;
        }
        if (mCameraThread != null) {
            // quitSafely lets messages already due run before the looper stops.
            mCameraThread.quitSafely();
            mCameraThread = null;
        }
        mPreviewBuilder = null;
    }

    /**
     * Called on the camera thread with each preview image.
     */
    void onPreviewImage(Image image) {
        Image.Plane[] planes = image.getPlanes();
        // YUV_420_888 layout varies by device: rows may be padded and chroma may be interleaved,
        // so the Y row stride and the U row and pixel strides go to the converter.
        byte[] nv21 = Camera2Util.yuvToNv21(planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(),
                image.getWidth(), image.getHeight(), planes[0].getRowStride(), planes[1].getRowStride(),
                planes[1].getPixelStride());
        // Size is taken from the image itself rather than from previewWidth and previewHeight.
        notifyFrame(nv21, image.getWidth(), image.getHeight());
    }

    void onPictureImage(byte[] jpeg) {
        notifyPictureTaken(jpeg, mPictureRotation);
    }

    @Override
    public void capturePicture() {
        if (mCameraDevice == null || mCaptureSession == null) {
            throw new IllegalStateException("Camera is not open");
        }
        cameraState = CameraState.STATE_SNAPSHOT_IN_PROGRESS;
        // Computed and stored before the request so onPictureImage reports the same degree that is
        // sent as JPEG_ORIENTATION.
        mPictureRotation = getPictureRotation();
        try {
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mPictureReader.getSurface());
            builder.set(CaptureRequest.JPEG_ORIENTATION, mPictureRotation);
            setFlashMode(builder);
            // The JPEG arrives through the picture reader; a failure leaves cameraState at
            // SNAPSHOT_IN_PROGRESS, and an IllegalStateException from the session passes through
            // uncaught.
            mCaptureSession.capture(builder.build(), null, mCameraHandler);
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void autoFocus() {
        // Without a session or preview, focus is reported finished at once.
        if (mCaptureSession == null || mPreviewBuilder == null) {
            notifyFocusFinished();
            return;
        }
        // Only IDLE or FOCUSED becomes FOCUSING, as in the camera1 controller.
        if (cameraState == CameraState.STATE_IDLE || cameraState == CameraState.STATE_FOCUSED) {
            cameraState = CameraState.STATE_FOCUSING;
        }
        // The repeating request is reconfigured and resent before the trigger so the trigger runs
        // with those settings.
        updatePreview(new AutoFocusRequestConfigurer(this));
        try {
            // START goes out in a single capture and the builder is reset to IDLE right after, so
            // later repeating requests built from it do not restart focus on every frame.
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mCaptureSession.capture(mPreviewBuilder.build(), new FocusCaptureCallback(this), mCameraHandler);
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        } catch (CameraAccessException | IllegalStateException e) {
            // A failed trigger ends the focus cycle through onFocusDone, the same entry point
            // Camera1FocusCallback uses.
            onFocusDone();
        }
    }

    @Override
    public boolean needAutoFocusCall() {
        // Returns false in every case, unlike the camera1 controller, which checks its focus mode.
        return false;
    }

    @Override
    public boolean isSupportFocusArea() {
        return maxRegions(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
    }

    @Override
    public boolean isSupportFocusMeteringArea() {
        return maxRegions(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
    }

    /**
     * Missing characteristics or a missing key count as zero regions.
     */
    private int maxRegions(CameraCharacteristics.Key<Integer> key) {
        if (mCameraCharacteristics == null) {
            return 0;
        }
        Integer value = mCameraCharacteristics.get(key);
        return value == null ? 0 : value;
    }

    @Override
    protected void applyFocusArea() {
        // Before any preview the area is only stored, and startPreview applies it later.
        if (mPreviewBuilder != null && focusArea != null) {
            setFocusRegions(mPreviewBuilder);
            updatePreview(null);
        }
    }

    private void setFocusRegions(CaptureRequest.Builder builder) {
        // The rectangle is used as given, without the clamping the camera1 controller does, in the
        // coordinates of getSensorActiveRect.
        if (focusArea == null || focusArea.isEmpty()) {
            return;
        }
        MeteringRectangle[] regions = {new MeteringRectangle(focusArea, MeteringRectangle.METERING_WEIGHT_MAX)};
        if (isSupportFocusArea()) {
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, regions);
        }
        if (isSupportFocusMeteringArea()) {
            builder.set(CaptureRequest.CONTROL_AE_REGIONS, regions);
        }
    }

    @Override
    protected void applyFlash() {
        if (mPreviewBuilder != null) {
            setFlashMode(mPreviewBuilder);
            updatePreview(null);
        }
    }

    private void setFlashMode(CaptureRequest.Builder builder) {
        // Example: ON without torchReplaceOn uses AE ON_ALWAYS_FLASH with flash mode OFF, while
        // with torchReplaceOn it lights the torch; any other value, including off, leaves AE on
        // and flash off.
        switch (flash) {
            case TORCH:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
            case ON:
                if (torchReplaceOn) {
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                } else {
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                break;
            default:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
        }
    }

    /**
     * The sensor area focus rectangles are expressed in, or null while no camera is open.
     */
    public Rect getSensorActiveRect() {
        return mCameraCharacteristics == null ? null
                : mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    @Override
    public int getCameraOrientation() {
        // 0 before characteristics have been read or when the key is missing.
        if (mCameraCharacteristics == null) {
            return 0;
        }
        Integer orientation = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }
}
