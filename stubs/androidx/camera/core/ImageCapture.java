package androidx.camera.core;

import android.graphics.ImageFormat;

/**
 * Stand-in for the CameraX still-capture use case. Without a camera backend every capture ends in
 * onError.
 */
public class ImageCapture extends UseCase {
    public abstract static class OnImageCapturedListener {
        public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
            image.close();
        }

        public void onError(String message, Throwable cause) {
        }
    }

    private final FlashMode flashMode;
    private int imageFormat;

    public ImageCapture(ImageCaptureConfig config) {
        super(config.lensFacing);
        flashMode = config.flashMode;
        setImageFormat(ImageFormat.JPEG);
    }

    protected void setImageFormat(int format) {
        imageFormat = format;
    }

    public void takePicture(OnImageCapturedListener listener) {
        listener.onError("No camera bound", null);
    }
}
