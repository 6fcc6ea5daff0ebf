/*
 * Runs on the session handler after the recorder stops and settles the last recorded segment. If
 * that segment's file exists and the stop succeeded, its time is added to the segment list and the
 * running total, recordTime is reset, and the file path is reported. Otherwise the callback gets
 * null.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.bzmedia.recorder.RecorderItem;

import java.io.File;
import java.util.List;

class RecordStopRunnable implements Runnable {
    final RecorderStateListener owner;
    final List recordItems;
    final boolean success;

    RecordStopRunnable(RecorderStateListener listener, List recordItems, boolean success) {
        owner = listener;
        this.recordItems = recordItems;
        this.success = success;
    }

    public void run() {
        int lastIndex = this.recordItems.size() - 1;
        // An empty item list gives -1 here and is reported as a stop with no file.
        if (lastIndex < 0) {
            if (owner.owner.callback != null) {
                owner.owner.callback.onVideoStop(null);
            }
        } else {
            // The item is read from the recorder by the last index before the shared list is
            // cleared.
            RecorderItem item = owner.recorder.getRecordItem(lastIndex);
            this.recordItems.clear();
            if (owner.owner.callback != null) {
                if (item == null) {
                    owner.owner.callback.onVideoStop(null);
                } else if (new File(item.getVideoPath()).exists() && this.success) {
                    owner.owner.segmentTimes.add(owner.owner.recordTime);
                    // Example: accumulatedTime 3000 plus recordTime 2000 gives 5000, and
                    // recordTime goes back to 0 for the next segment.
                    owner.owner.accumulatedTime = owner.owner.accumulatedTime + owner.owner.recordTime;
                    owner.owner.recordTime = 0;
                    owner.owner.callback.onVideoStop(item.getVideoPath());
                } else {
                    owner.owner.callback.onVideoStop(null);
                }
            }
        }
    }
}
