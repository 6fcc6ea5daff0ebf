/*
 * Frees the session's frame bitmap and both FBOs and ends the progress poll. Unlike
 * StopRecordRunnable, it leaves the recorder alone and finishes with the state set to 1.
 */
package com.cydelor.selfiecam.camera.render;

class ReleaseRecorderRunnable implements Runnable {
    final RecordSession owner;

    ReleaseRecorderRunnable(RecordSession session) {
        owner = session;
    }

    public void run() {
        // Holding state 0 during cleanup also blocks progress reports, which need state 2.
        owner.state = 0;
        owner.handler.removeMessages(13);
        if (owner.frameBitmap != null) {
            owner.frameBitmap.recycle();
            owner.frameBitmap = null;
        }
        if (owner.firstFbo != null) {
            owner.firstFbo.uninitFBO();
            owner.firstFbo = null;
        }
        if (owner.secondFbo != null) {
            owner.secondFbo.uninitFBO();
            owner.secondFbo = null;
        }
        owner.state = 1;
    }
}
