/*
 * Copies each JPEG from the picture reader into a byte array and hands it to the controller; plane
 * 0 holds the whole compressed picture, and the image is closed even if the controller throws.
 */
package com.lanrovo.camerabase.camera2;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

class PictureImageListener implements ImageReader.OnImageAvailableListener {
    final Camera2Imp imp;

    PictureImageListener(Camera2Imp imp) {
        this.imp = imp;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        try {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] jpeg = new byte[buffer.remaining()];
            buffer.get(jpeg);
            imp.onPictureImage(jpeg);
        } finally {
            image.close();
        }
    }
}
