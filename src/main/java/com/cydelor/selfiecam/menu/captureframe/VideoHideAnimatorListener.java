package com.cydelor.selfiecam.menu.captureframe;

/**
 * FrameHideAnimatorListener, for the video review.
 */
class VideoHideAnimatorListener extends FrameHideAnimatorListener {

    VideoHideAnimatorListener(CaptureVideoMenu menu) {
        super(menu);
    }
}
