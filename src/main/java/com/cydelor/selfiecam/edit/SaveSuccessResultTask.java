/*
 * Runs on the UI thread after a successful save and finishes the edit activity with RESULT_OK,
 * passing the saved file path in the "path" extra.
 */
package com.cydelor.selfiecam.edit;

import android.app.Activity;
import android.content.Intent;

class SaveSuccessResultTask implements Runnable {
    final PicEditSaveCallback owner;
    final String path;

    SaveSuccessResultTask(PicEditSaveCallback owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        owner.activity.finishWithResult(Activity.RESULT_OK, intent);
    }
}
