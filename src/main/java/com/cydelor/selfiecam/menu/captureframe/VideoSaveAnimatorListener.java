/*
 * Adds nothing to its parent, which runs the given callback when the animation ends.
 */
package com.cydelor.selfiecam.menu.captureframe;

/**
 * FrameSaveAnimatorListener, for the video review.
 */
class VideoSaveAnimatorListener extends FrameSaveAnimatorListener {

    VideoSaveAnimatorListener(CaptureVideoMenu menu, Runnable callback) {
        super(menu, callback);
    }
}
