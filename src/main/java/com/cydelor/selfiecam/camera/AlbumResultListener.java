/*
 * Turns a photo picked in the gallery into an edit Intent from the camera activity. A null pick
 * returns a null Intent and records no event; otherwise an album_click event is tracked and the
 * photo's _data file path is wrapped in a file Uri.
 */
package com.cydelor.selfiecam.camera;

import android.content.Intent;
import android.net.Uri;

import com.cam001.gallery.OnResultListener;
import com.cam001.gallery.data.PhotoInfo;
import com.cydelor.selfiecam.common.analytics.EventTracker;

import java.io.File;

class AlbumResultListener implements OnResultListener<PhotoInfo> {
    final CameraActivity activity;

    AlbumResultListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public Intent onResultAttached(PhotoInfo photoInfo) {
        if (photoInfo == null) {
            return null;
        }
        EventTracker.trackEvent(activity.getApplicationContext(), "album_click");
        return this.activity.buildEditIntent(Uri.fromFile(new File(photoInfo._data)));
    }
}
