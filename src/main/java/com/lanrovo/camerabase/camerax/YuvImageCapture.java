/*
 * Image capture use case whose output format is always YUV_420_888, whatever format it is asked to
 * set.
 */
package com.lanrovo.camerabase.camerax;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;

class YuvImageCapture extends ImageCapture {

    YuvImageCapture(ImageCaptureConfig config) {
        super(config);
    }

    @Override
    protected void setImageFormat(int format) {
        super.setImageFormat(ImageFormat.YUV_420_888);
    }
}
