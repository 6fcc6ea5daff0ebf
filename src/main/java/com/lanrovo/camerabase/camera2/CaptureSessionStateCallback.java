/*
 * Reports the outcome of creating a capture session for the open attempt held in
 * Camera2Imp.CameraOpenState. Both callbacks count down mSessionLatch, so a thread waiting on it
 * resumes whether configuration succeeded or failed.
 */
package com.lanrovo.camerabase.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;

import androidx.annotation.NonNull;

class CaptureSessionStateCallback extends CameraCaptureSession.StateCallback {

    final Camera2Imp.CameraOpenState mOwner;

    CaptureSessionStateCallback(Camera2Imp.CameraOpenState owner) {
        mOwner = owner;
    }

    /**
     * Closes the new session and any session already stored on Camera2Imp, leaving mCaptureSession
     * null.
     */
    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
        Log.d(Camera2Imp.TAG, "create CameraCaptureSession failed.");
        session.close();
        if (mOwner.mImp.mCaptureSession != null) {
            mOwner.mImp.mCaptureSession.close();
            mOwner.mImp.mCaptureSession = null;
        }
        mOwner.mSessionLatch.countDown();
    }

    /**
     * A session configured after the attempt was canceled is closed instead of stored, and so is
     * any previous session.
     */
    @Override
    public void onConfigured(@NonNull CameraCaptureSession session) {
        Log.d(Camera2Imp.TAG, "create CameraCaptureSession success. canceled=" + mOwner.mCanceled);
        if (!mOwner.mCanceled) {
            mOwner.mImp.mCaptureSession = session;
        } else {
            session.close();
            if (mOwner.mImp.mCaptureSession != null) {
                mOwner.mImp.mCaptureSession.close();
                mOwner.mImp.mCaptureSession = null;
            }
        }
        mOwner.mSessionLatch.countDown();
    }
}
