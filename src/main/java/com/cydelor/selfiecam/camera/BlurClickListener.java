/*
 * Dispatches each BlurBackgroundActivity button click by view id and changes the activity's
 * optionMode, spliteView and visible buttons. Choose and process move between the mask tools and
 * the bokeh controls; save writes the result and opens BlurBackgroundResult.
 */
package com.cydelor.selfiecam.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.facesegment.FaceSegmentView;

import java.io.File;

class BlurClickListener implements View.OnClickListener {
    final BlurBackgroundActivity activity;

    BlurClickListener(BlurBackgroundActivity blurBackgroundActivity) {
        this.activity = blurBackgroundActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_choose) {
            // Without an image, choose opens the picker. With one, it enters option mode (the
            // mask tools, left again through process) and clears the view.
            if (this.activity.currentBitmap == null) {
                this.activity.openImagePicker();
                return;
            }
            this.activity.optionMode = true;
            this.activity.spliteView.setOptionMode(true);
            this.activity.updateButtonVisibility(true);
            this.activity.spliteView.clear();
        } else if (id == R.id.btn_daub) {
            // setMode(true) is used for daub and setMode(false) for erase.
            this.activity.spliteView.setMode(true);
        } else if (id == R.id.btn_erase) {
            this.activity.spliteView.setMode(false);
        } else if (id == R.id.btn_savebmp) {
            // The same bitmap object is both written to disk and handed to the result screen.
            Bitmap bmp = this.activity.spliteView.getResultBitmap();
            File file = new File("/sdcard/dump/segment/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name uses the current time in milliseconds, so two saves within one millisecond
            // share a path and the later write overwrites the earlier.
            String formatString = "/sdcard/dump/segment/IMG_" + System.currentTimeMillis() + ".png";
            // The toast is shown before the file is written.
            Toast.makeText(this.activity, "Save in " + formatString, Toast.LENGTH_SHORT).show();
            Log.e("Segment", "savePath = " + formatString);
            BlurBackgroundActivity.saveBitmap(bmp, formatString);
            // The saved result is shown on its own screen.
            BlurBackgroundResult.BitmapHolder.bitmap = bmp;
            // BitmapHolder must be filled before startActivity, because BlurBackgroundResult reads
            // it in onCreate.
            this.activity.startActivity(new Intent(this.activity, BlurBackgroundResult.class));
        } else if (id == R.id.btn_drevert) {
            // redo and undo run only when canStep accepts step 1 or step 2.
            if (this.activity.spliteView.canStep(1)) {
                this.activity.spliteView.redo();
            }
        } else if (id == R.id.btn_rprocess) {
            if (this.activity.spliteView.canStep(2)) {
                this.activity.spliteView.undo();
            }
        } else if (id == R.id.btn_process && this.activity.optionMode) {
            this.activity.optionMode = false;
            this.activity.updateButtonVisibility(this.activity.optionMode);
            this.activity.spliteView.setOptionMode(this.activity.optionMode);
            this.activity.spliteView.setLassoEnable(false);
            this.activity.spliteView.setBokeh(5, FaceSegmentView.BokehType.DISK);
        }
    }
}
