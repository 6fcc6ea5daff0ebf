package com.cydelor.selfiecam.menu.captureframe;

/**
 * FrameShowAnimatorListener, for the video review.
 */
class VideoShowAnimatorListener extends FrameShowAnimatorListener {

    VideoShowAnimatorListener(CaptureVideoMenu menu) {
        super(menu);
    }
}
