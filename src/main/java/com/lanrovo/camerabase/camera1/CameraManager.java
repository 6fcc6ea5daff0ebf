/*
 * Wraps an android.hardware.Camera so that, once it is open, every camera call runs on one
 * background HandlerThread. Callers get a CameraHandle from openCamera. Most handle methods close
 * the shared ConditionVariable, send a numbered message and block until the handler opens it
 * again, so they act like synchronous calls. handleMessage dispatches on msg.what while holding
 * mCameraLock, which openCamera also holds while it assigns mCamera. Results cross threads through
 * mParameters and mException, which the caller reads after it unblocks.
 */
package com.lanrovo.camerabase.camera1;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Use a single thread to manage all the cameras.
 */
public class CameraManager {
    /**
     * Created eagerly, so the handler thread starts when the class loads; every handle shares this
     * one instance and its fields.
     */
    private static CameraManager sInstance = new CameraManager();

    /**
     * Handle from the last successful openCamera; the release message sets it back to null.
     */
    private CameraHandle mCameraHandle;

    /**
     * Package-visible so TakePictureTask can call takePicture on it. It is null before open and
     * after release, and handleMessage checks this to drop queued messages.
     */
    Camera mCamera;
    /**
     * One variable shared by all handle calls. The caller closes it before sending and blocks on
     * it; handleMessage, or TakePictureTask, opens it when the step is done.
     */
    ConditionVariable mCondition = new ConditionVariable();
    /**
     * Set by the reconnect message on the handler thread, reset to null before each attempt, and
     * rethrown by CameraHandle.reconnect after it unblocks.
     */
    private IOException mException;
    /**
     * Filled by openCamera and by message 20. CameraHandle.getParameters hands it out once and
     * then clears it.
     */
    private Camera.Parameters mParameters;

    private Handler mHandler;
    /**
     * Held by openCamera and by handleMessage, so no message is handled while mCamera is being
     * assigned.
     */
    private Object mCameraLock = new Object();

    private CameraManager() {
        // This thread's looper handles messages one at a time in arrival order, so camera
        // operations never overlap.
        HandlerThread handlerThread = new HandlerThread("Camera Handler Thread");
        handlerThread.start();
        mHandler = new CameraMessageHandler(handlerThread.getLooper());
    }

    public static CameraManager getInstance() {
        return sInstance;
    }

    /**
     * cb is cast here; a wrong type throws ClassCastException, which handleMessage catches and
     * logs before opening the condition.
     */
    @TargetApi(16)
    private void setAutoFocusMoveCallback(Camera camera, Object cb) {
        camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) cb);
    }

    /**
     * Opens the camera on the calling thread, not the handler thread, under mCameraLock. On
     * success it caches the parameters and replaces mCameraHandle with a new handle. If
     * Camera.open yields null it logs and returns null; exceptions from Camera.open propagate to
     * the caller.
     */
    public CameraHandle openCamera(int cameraId) {
        synchronized (mCameraLock) {
            mCamera = Camera.open(cameraId);
            if (mCamera != null) {
                mParameters = mCamera.getParameters();
                mCameraHandle = new CameraHandle();
                return mCameraHandle;
            }
            Log.d("CameraManager", "cameraOpen return null");
            return null;
        }
    }

    /**
     * Runs on the handler thread; each case makes the one camera call chosen by msg.what.
     */
    private class CameraMessageHandler extends Handler {
        CameraMessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * The IOException is wrapped in a RuntimeException, which the catch in handleMessage logs.
         */
        @TargetApi(11)
        private void setPreviewTexture(Object object) {
            try {
                SurfaceTexture surface = (SurfaceTexture) object;
                mCamera.setPreviewTexture(surface);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @TargetApi(14)
        private void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
            mCamera.setFaceDetectionListener(listener);
        }

        @TargetApi(14)
        private void startFaceDetection() {
            mCamera.startFaceDetection();
        }

        @TargetApi(14)
        private void stopFaceDetection() {
            mCamera.stopFaceDetection();
        }

        @TargetApi(17)
        private void enableShutterSound(boolean isEnable) {
            mCamera.enableShutterSound(isEnable);
        }

        /**
         * Most cases break to the final mCondition.open() so the blocked caller resumes. Cases 5,
         * 6, 21 and 23 return before it and never open the condition, so a sender must not block
         * on them.
         */
        @Override
        public void handleMessage(Message msg) {
            // ignore handleMessage after camera is released
            synchronized (mCameraLock) {
                // After release, queued messages are dropped here; mCondition is opened so a
                // caller blocked on one of them resumes.
                if (mCamera == null) {
                    Log.e("CameraManager", "Fuck, mCamera is null!!!, msg =" + msg.what);
                    mCondition.open();
                    return;
                }

                try {
                    switch (msg.what) {
                        // After mCamera and mCameraHandle are nulled, every later message takes
                        // the early-return branch above.
                        case 1:
                            mCamera.release();
                            mCamera = null;
                            mCameraHandle = null;
                            break;
                        // The IOException is stored rather than thrown so it can reach the
                        // caller's thread, where CameraHandle.reconnect rethrows it.
                        case 2:
                            mException = null;
                            try {
                                mCamera.reconnect();
                            } catch (IOException ex) {
                                mException = ex;
                            }
                            break;
                        case 3:
                            mCamera.unlock();
                            break;
                        case 4:
                            mCamera.lock();
                            break;
                        case 5:
                            setPreviewTexture(msg.obj);
                            return;
                        case 6:
                            mCamera.startPreview();
                            return; //Note here do not open condition.
                        case 7:
                            mCamera.stopPreview();
                            break;
                        case 8:
                            mCamera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) msg.obj);
                            break;
                        case 9:
                            mCamera.addCallbackBuffer((byte[]) msg.obj);
                            break;
                        case 10:
                            mCamera.autoFocus((Camera.AutoFocusCallback) msg.obj);
                            break;
                        case 11:
                            mCamera.cancelAutoFocus();
                            break;
                        case 12:
                            setAutoFocusMoveCallback(mCamera, msg.obj);
                            break;
                        // arg1 carries the rotation in degrees, as packed by
                        // CameraHandle.setDisplayOrientation.
                        case 13:
                            mCamera.setDisplayOrientation(msg.arg1);
                            break;
                        case 14:
                            mCamera.setZoomChangeListener((android.hardware.Camera.OnZoomChangeListener)
                                    msg.obj);
                            break;
                        case 15:
                            setFaceDetectionListener((Camera.FaceDetectionListener) msg.obj);
                            break;
                        case 16:
                            startFaceDetection();
                            break;
                        case 17:
                            stopFaceDetection();
                            break;
                        case 18:
                            mCamera.setErrorCallback((Camera.ErrorCallback) msg.obj);
                            break;
                        case 19:
                            mCamera.setParameters((Camera.Parameters) msg.obj);
                            break;
                        // Refreshes the cache that CameraHandle.getParameters reads after it
                        // unblocks.
                        case 20:
                            mParameters = mCamera.getParameters();
                            break;
                        case 21:
                            mCamera.setParameters((Camera.Parameters) msg.obj);
                            return;
                        // Makes no camera call; it only reaches the condition open at the end.
                        case 22:
                            break;
                        case 23:
                            try {
                                mCamera.setPreviewDisplay((SurfaceHolder) msg.obj);
                            } catch (IOException e) {
                            } //do nothing
                            return; //Note here do not open condition.
                        case 24:
                            mCamera.setPreviewCallback((Camera.PreviewCallback) msg.obj);
                            break;
                        // An arg1 of 1 enables the shutter sound; any other value disables it.
                        case 25:
                            enableShutterSound(msg.arg1 == 1);
                            break;
                        case 26:
                            mCamera.setOneShotPreviewCallback((Camera.PreviewCallback) msg.obj);
                            break;
                        // Same call as case 23, but this case breaks and opens the condition, so a
                        // sender may block on it.
                        case 27:
                            try {
                                mCamera.setPreviewDisplay((SurfaceHolder) msg.obj);
                            } catch (IOException e) {
                            }
                            break;
                        // Same call as case 6, but this case opens the condition afterwards.
                        case 28:
                            mCamera.startPreview();
                            break;
                        default:
                            throw new RuntimeException("Invalid CameraProxy message=" + msg.what);
                    }
                } catch (RuntimeException ex) {
                    // Logging only. The catch lets a failing camera call, or an unknown code from
                    // the default case, still reach mCondition.open() below instead of leaving the
                    // looper.
                    Log.d("CameraManager", "DebugUtil.reportError :" + ex);
                }
                mCondition.open();
            }
        }
    }

    /**
     * Caller-side API, created only by openCamera. Each blocking method runs close, send, block in
     * that order: closing first keeps an open left by an earlier message from letting block return
     * before this message is handled.
     */
    public class CameraHandle {
        private CameraHandle() {
        }

        /**
         * The handler stores any IOException in mException, and it is thrown here on the caller's
         * thread.
         */
        public void reconnect() throws IOException {
            mCondition.close();
            mHandler.sendEmptyMessage(2);
            mCondition.block();
            if (mException != null) {
                throw mException;
            }
        }

        public void release() {
            mCondition.close();
            mHandler.sendEmptyMessage(1);
            mCondition.block();
        }

        public void setPreviewCallbackWithBuffer(final Camera.PreviewCallback callback) {
            mCondition.close();
            mHandler.obtainMessage(8, callback).sendToTarget();
            mCondition.block();
        }

        public void addCallbackBuffer(byte[] callbackBuffer) {
            mCondition.close();
            mHandler.obtainMessage(9, callbackBuffer).sendToTarget();
            mCondition.block();
        }

        public void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            mCondition.close();
            mHandler.obtainMessage(26, callback).sendToTarget();
            mCondition.block();
        }

        public void setDisplayOrientation(final int degree) {
            mCondition.close();
            mHandler.obtainMessage(13, degree, 0).sendToTarget();
            mCondition.block();
        }

        /**
         * The value is cleared after it is read, so each call returns only what message 20 stored.
         * If the camera was released, the handler skips the refresh and this returns whatever was
         * left, which is null once an earlier call has consumed it.
         */
        public Camera.Parameters getParameters() {
            mCondition.close();
            mHandler.sendEmptyMessage(20);
            mCondition.block();
            Camera.Parameters parameters = mParameters;
            mParameters = null;
            return parameters;
        }

        public void setParameters(Camera.Parameters param) {
            mCondition.close();
            mHandler.obtainMessage(19, param).sendToTarget();
            mCondition.block();
        }

        /**
         * Sent without waiting; message 23 never opens the condition, and an IOException from
         * setPreviewDisplay is dropped on the handler thread.
         */
        public void setPreviewDisplay(final SurfaceHolder surfaceHolder) {
            mHandler.obtainMessage(23, surfaceHolder).sendToTarget();
        }

        public void autoFocus(Camera.AutoFocusCallback cb) {
            mCondition.close();
            mHandler.obtainMessage(10, cb).sendToTarget();
            mCondition.block();
        }

        public void cancelAutoFocus() {
            mCondition.close();
            mHandler.sendEmptyMessage(11);
            mCondition.block();
        }

        public void stopPreview() {
            mCondition.close();
            mHandler.sendEmptyMessage(7);
            mCondition.block();
        }

        /**
         * Posts a Runnable instead of a message. A Handler runs posted Runnables directly and
         * never passes them to handleMessage, so TakePictureTask opens mCondition itself and does
         * not take mCameraLock.
         */
        public void takePicture(final Camera.ShutterCallback shutterCallback, final Camera.PictureCallback rawCallback,
                                final Camera.PictureCallback jpegCallback,
                                final Camera.PictureCallback postviewCallback) {

            mCondition.close();
            mHandler.post(new TakePictureTask(this,shutterCallback,rawCallback,jpegCallback,postviewCallback));
            mCondition.block();
        }

        /**
         * Queued without blocking, because message 6 returns before opening the condition.
         */
        public void startPreview() {
            mHandler.sendEmptyMessage(6);
        }
    }
}
