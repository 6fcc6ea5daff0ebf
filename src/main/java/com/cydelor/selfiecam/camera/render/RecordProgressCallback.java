/*
 * Handler callback that drives a repeating progress poll for a recording session, reading the
 * recorder's time into the session and passing it to the session callback.
 */
package com.cydelor.selfiecam.camera.render;

import android.os.Handler;
import android.os.Message;

class RecordProgressCallback implements Handler.Callback{
    final RecordSession owner;

    RecordProgressCallback(RecordSession session) {
        owner = session;
    }

    public boolean handleMessage(Message message) {
        // Polls the recording time every 50 ms and reports progress while recording
        if (message.what == 13) {
            // Removing any queued message 13 before sending a new one keeps only one poll pending,
            // so repeated messages do not multiply the loop.
            owner.handler.removeMessages(13);
            if (owner.recorder != null) {
                owner.recordTime = owner.recorder.getRecordTime();
                // Progress is reported only while the session state is 2 and the time is still
                // below maxDuration.
                if (owner.callback != null && owner.recordTime < RecordSession.maxDuration && owner.state == 2) {
                    owner.callback.onProcess(owner.recordTime);
                }
            }
            // Reschedules even when no recorder is set, so the loop runs until message 13 is
            // removed, as the stop and release runnables do.
            owner.handler.sendEmptyMessageDelayed(13, 50);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
