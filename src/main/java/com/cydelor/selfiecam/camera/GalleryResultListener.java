/*
 * Answers every gallery result with a null intent, whatever photo is passed in.
 */
package com.cydelor.selfiecam.camera;

import android.content.Intent;

import com.cam001.gallery.OnResultListener;
import com.cam001.gallery.data.PhotoInfo;

class GalleryResultListener implements OnResultListener<PhotoInfo> {

    final CameraActivity activity;

    GalleryResultListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public Intent onResultAttached(PhotoInfo photoInfo) {
        // Returning null means no intent is produced for the selected photo.
        return null;
    }
}
