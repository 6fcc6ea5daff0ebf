/*
 * Tells the callbacks, if set, that a first preview frame was analyzed. PreviewAnalyzer posts it
 * once each time mHasAnalyzed is reset.
 */
package com.lanrovo.camerabase.camerax;

class PreviewAnalyzedRunnable implements Runnable {
    final PreviewAnalyzer mAnalyzer;

    PreviewAnalyzedRunnable(PreviewAnalyzer analyzer) {
        mAnalyzer = analyzer;
    }

    @Override
    public void run() {
        if (mAnalyzer.mImp.mCameraCallbacks != null) {
            mAnalyzer.mImp.mCameraCallbacks.onPreviewAnalyzed();
        }
    }
}
