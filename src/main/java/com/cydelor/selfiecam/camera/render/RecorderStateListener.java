/*
 * Receives start and stop events from a VideoRecorderBase. Stop results are posted to the session
 * handler as a RecordStopRunnable, so segment bookkeeping runs on that handler's thread. A failed
 * start stops the recorder and then releases it.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.bzmedia.recorder.RecorderItem;
import com.cydelor.bzmedia.recorder.VideoRecorderBase;
import com.cydelor.bzmedia.utils.BZLogUtil;

import java.util.List;

class RecorderStateListener implements VideoRecorderBase.OnVideoRecorderStateListener {
    final RecordSession owner;
    final VideoRecorderBase recorder;


    RecorderStateListener(RecordSession session, VideoRecorderBase recorder) {
        owner = session;
        this.recorder = recorder;
    }

    public void onVideoRecorderStopped(List<RecorderItem> recordItems, boolean success) {
        BZLogUtil.d("MpegEncoder", "onVideoRecorderStopped");
        // The item list is passed on as is, and RecordStopRunnable clears it after reading the
        // last item.
        owner.handler.post(new RecordStopRunnable(this, recordItems, success));
    }

    public void onVideoRecorderStarted(boolean success) {
        if (!success) {
            BZLogUtil.d("MpegEncoder", "onVideoRecorderStarted fail restart");
            // The recorder is stopped before it is released.
            this.recorder.stopRecord();
            this.recorder.release();
        }
    }
}
