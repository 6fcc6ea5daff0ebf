package androidx.camera.core;

import android.util.Size;

/**
 * Stand-in for the CameraX analysis configuration. Only the lens facing is kept: without a camera
 * backend the resolution is never used.
 */
public final class ImageAnalysisConfig {
    final CameraX.LensFacing lensFacing;

    ImageAnalysisConfig(Builder builder) {
        lensFacing = builder.lensFacing;
    }

    public static final class Builder {
        CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public ImageAnalysisConfig build() {
            return new ImageAnalysisConfig(this);
        }
    }
}
