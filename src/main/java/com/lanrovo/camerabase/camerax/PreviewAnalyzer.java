package com.lanrovo.camerabase.camerax;

import android.os.Looper;
import android.util.Log;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.lanrovo.camerabase.base.Size;
import com.lanrovo.camerabase.options.CameraState;
import com.cydelor.common.utils.AppLogger;

/**
 * Analyze image proxy and deliver raw data to callbacks.
 */
class PreviewAnalyzer implements ImageAnalysis.Analyzer {
    final CameraXImp mImp;

    PreviewAnalyzer(CameraXImp imp) {
        this.mImp = imp;
    }

    @Override
    public void analyze(ImageProxy image, int rotationDegrees) {
        AppLogger.debug("CameraXImp", "analyze thread " + Thread.currentThread().getId() + " main thread "
                + Looper.getMainLooper().getThread().getId());
        // Shares mLock with CloseCameraRunnable, so a frame is never analyzed halfway through
        // unbinding.
        synchronized (mImp.mLock) {
            // Frames arriving after the preview has been stopped are dropped.
            if (mImp.getCameraState() == CameraState.STATE_PREVIEW_STOPPED) {
                return;
            }
            // Runs only for the first frame after binding. CloseCameraRunnable resets the flag, so
            // setup happens once per open.
            if (!mImp.mHasAnalyzed) {
                // Callback when the analyzer has been executed.
                Log.e("CameraXImp", "Analyze an image. format=" + image.getFormat()
                        + ", camera state=" + mImp.getCameraState());
                mImp.mHasAnalyzed = true;
                // The preview size is taken from the real image, which may differ from the size
                // requested.
                mImp.mPreviewSize = new Size(image.getWidth(), image.getHeight());
                mImp.mPreviewWidth = mImp.mPreviewSize.mWidth;
                mImp.mPreviewHeight = mImp.mPreviewSize.mHeight;
                AppLogger.debug("CameraXImp", "Real preview size=(" + mImp.mPreviewWidth + "," + mImp.mPreviewHeight + ")");
                // The real size and desired size might be different, so take care of
                // "UpdatePreviewSize" and "NotifyPreviewSizeChanged".
                mImp.updatePreviewSize();
                // Capture is bound only after the real size has been applied. Listeners are told
                // of the size change after that.
                mImp.bindCaptureUseCase();
                mImp.notifyPreviewSizeChanged();
                mImp.mMainHandler.post(new PreviewAnalyzedRunnable(this));
            }
            FpsCounter.countFrame("CameraXImp");
            // Every frame, the first included, is submitted after setup.
            mImp.submitFrame(mImp.getFrameBytes(image));
        }
    }
}
