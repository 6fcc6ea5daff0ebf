package com.cydelor.selfiecam.menu.captureframe;

/**
 * FrameBackClickListener, for the video review.
 */
class VideoBackClickListener extends FrameBackClickListener {

    VideoBackClickListener(CaptureVideoMenu menu) {
        super(menu);
    }
}
