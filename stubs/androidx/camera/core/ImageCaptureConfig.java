package androidx.camera.core;

/**
 * Stand-in for the CameraX still-capture configuration. Only the lens facing is kept: without a
 * camera backend the flash mode is never used.
 */
public final class ImageCaptureConfig {
    final CameraX.LensFacing lensFacing;

    ImageCaptureConfig(Builder builder) {
        lensFacing = builder.lensFacing;
    }

    public static final class Builder {
        CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setFlashMode(FlashMode flashMode) {
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(this);
        }
    }
}
