/*
 * Saves an edited picture to a new timestamped path when a TaskRunner reports it is ready, then
 * reports the outcome back through runOnUiThread. Camera pictures are written by the render view,
 * while other pictures go through the editor manager, which must return a Uri. Each failure
 * deletes the target path, shows a toast and stops. Success deletes the temp file and finishes the
 * activity with the path.
 */
package com.cydelor.selfiecam.edit;

import android.net.Uri;

import com.cydelor.selfiecam.common.util.TaskRunner;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.util.PathUtils;

class PicEditSaveCallback implements TaskRunner.ReadyCallback {
    final PicEditActivity activity;

    PicEditSaveCallback(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        String path = PathUtils.getSavePath("Mint", System.currentTimeMillis());
        boolean success;
        Uri uri = null;
        if (activity.fromCamera) {
            if (activity.renderView == null
                    || !activity.renderView.saveImage(activity.imageUri, path, null)) {
                FileUtils.deleteFile(path);
                activity.runOnUiThread(new SaveFailedToastTask(this));
                return;
            }
        } else {
            if (activity.editorManager != null) {
                try {
                    uri = activity.editorManager.saveEdited(activity.renderView, activity.imageUri, path);
                } catch (SecurityException e) {
                    FileUtils.deleteFile(path);
                    activity.runOnUiThread(new SecurityFailedToastTask(this));
                    return;
                }
            }
            success = uri != null;
            if (!success) {
                FileUtils.deleteFile(path);
                activity.runOnUiThread(new SaveFailedUriToastTask(this));
                return;
            }
            // Only this branch asks for a media scan of the new file; the camera branch skips it.
            activity.scanMediaFile(path);
        }


        activity.deleteTempFile();
        activity.runOnUiThread(new SaveSuccessResultTask(this, path));
    }
}
