/*
 * Clears the view's replacingBitmap flag and logs completion. It runs on the view after
 * ReplaceBitmapRunnable posts it.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.common.utils.AppLogger;

class ReplaceDoneRunnable implements Runnable{
    final ReplaceBitmapRunnable owner;

    ReplaceDoneRunnable(ReplaceBitmapRunnable runnable) {
        owner = runnable;
    }

    public void run() {
        owner.view.replacingBitmap = false;
        AppLogger.debug("CameraView", "Replace bitmap done!");
    }
}
