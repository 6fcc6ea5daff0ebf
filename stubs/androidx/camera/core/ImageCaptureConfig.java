package androidx.camera.core;

/**
 * Stand-in for the CameraX still-capture configuration.
 */
public final class ImageCaptureConfig {
    final CameraX.LensFacing lensFacing;
    final FlashMode flashMode;

    ImageCaptureConfig(Builder builder) {
        lensFacing = builder.lensFacing;
        flashMode = builder.flashMode;
    }

    public static final class Builder {
        CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        FlashMode flashMode = FlashMode.OFF;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setFlashMode(FlashMode flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(this);
        }
    }
}
