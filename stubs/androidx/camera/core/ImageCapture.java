package androidx.camera.core;

/**
 * Stand-in for the CameraX still-capture use case. Without a camera backend every capture ends in
 * onError, so the flash mode and image format are not kept.
 */
public class ImageCapture extends UseCase {
    public abstract static class OnImageCapturedListener {
        public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
            image.close();
        }

        public void onError(String message, Throwable cause) {
        }
    }

    public ImageCapture(ImageCaptureConfig config) {
        super(config.lensFacing);
    }

    protected void setImageFormat(int format) {
    }

    public void takePicture(OnImageCapturedListener listener) {
        listener.onError("No camera bound", null);
    }
}
