/*
 * Asks the system media scanner to index one file by broadcasting its file URI. It then runs an
 * optional callback on the same thread.
 */
package com.cydelor.selfiecam.camera;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

class ScanFileRunnable implements Runnable {

    private final String path;
    private final CameraActivity activity;
    private final Runnable callback;

    ScanFileRunnable(final CameraActivity activity, final String path, final Runnable callback) {
        this.activity = activity;
        this.path = path;
        this.callback = callback;
    }


    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        // sendBroadcast returns at once, so the callback below runs without waiting for the scan
        // to finish.
        activity.sendBroadcast(intent);

        // A null callback is allowed; then only the broadcast is sent.
        if(callback != null) {
            callback.run();
        }
    }
}
