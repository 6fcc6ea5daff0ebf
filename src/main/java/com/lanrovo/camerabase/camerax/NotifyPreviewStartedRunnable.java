package com.lanrovo.camerabase.camerax;

class NotifyPreviewStartedRunnable implements Runnable {
    final PreviewAnalyzer mAnalyzer;

    NotifyPreviewStartedRunnable(PreviewAnalyzer analyzer) {
        mAnalyzer = analyzer;
    }

    @Override
    public void run() {
        // Reports the first analyzed frame, unless no callbacks are registered.
        if (mAnalyzer.mImp.mCameraCallbacks != null) {
            mAnalyzer.mImp.mCameraCallbacks.onPreviewAnalyzed();
        }
    }
}
