/*
 * Passes only the newest preview image to the controller, dropping older queued ones; the image is
 * closed when onPreviewImage returns, so the controller must copy anything it keeps.
 */
package com.lanrovo.camerabase.camera2;

import android.media.Image;
import android.media.ImageReader;

class PreviewImageListener implements ImageReader.OnImageAvailableListener {
    final Camera2Imp imp;

    PreviewImageListener(Camera2Imp imp) {
        this.imp = imp;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            imp.onPreviewImage(image);
        } finally {
            image.close();
        }
    }
}
