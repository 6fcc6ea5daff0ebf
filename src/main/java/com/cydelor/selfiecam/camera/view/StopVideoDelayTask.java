package com.cydelor.selfiecam.camera.view;

/**
 * Posted by stopVideo when the clip is still shorter than the minimum; stops it once it is long
 * enough.
 */
class StopVideoDelayTask implements Runnable {
    final CameraBottomMenu menu;

    StopVideoDelayTask(CameraBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.videoListener.onRecordStop(true);
    }
}
