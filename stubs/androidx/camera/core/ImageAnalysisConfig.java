package androidx.camera.core;

import android.util.Size;

/**
 * Stand-in for the CameraX analysis configuration.
 */
public final class ImageAnalysisConfig {
    final CameraX.LensFacing lensFacing;
    final Size targetResolution;
    final Object deviceStateCallback;
    final Object sessionStateCallback;

    ImageAnalysisConfig(Builder builder) {
        lensFacing = builder.lensFacing;
        targetResolution = builder.targetResolution;
        deviceStateCallback = builder.deviceStateCallback;
        sessionStateCallback = builder.sessionStateCallback;
    }

    public static final class Builder {
        CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        Size targetResolution;
        Object deviceStateCallback;
        Object sessionStateCallback;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            targetResolution = size;
            return this;
        }

        /**
         * Used by the Camera2 extender.
         */
        public void setCallbacks(Object deviceStateCallback, Object sessionStateCallback) {
            this.deviceStateCallback = deviceStateCallback;
            this.sessionStateCallback = sessionStateCallback;
        }

        public ImageAnalysisConfig build() {
            return new ImageAnalysisConfig(this);
        }
    }
}
