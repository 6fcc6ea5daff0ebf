/*
 * Stops and drops the session's recorder, ends the progress poll, and frees the frame bitmap and
 * both FBOs, leaving state at 0.
 */
package com.cydelor.selfiecam.camera.render;

class StopRecordRunnable implements Runnable {
    final RecordSession owner;

    StopRecordRunnable(RecordSession session) {
        owner = session;
    }

    public void run() {
        owner.state = 0;
        owner.handler.removeMessages(13);
        if (owner.recorder != null) {
            owner.recorder.stopRecord();
            // Nulling the recorder makes any later progress poll skip reading the time.
            owner.recorder = null;
        }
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
    }
}
