package androidx.camera.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import androidx.camera.core.ImageAnalysisConfig;

/**
 * Stand-in for the CameraX Camera2 interop: attaches Camera2 device and session callbacks to a
 * use case configuration.
 */
public final class Camera2Config {
    private Camera2Config() {
    }

    public static final class Extender {
        private final ImageAnalysisConfig.Builder builder;
        private CameraDevice.StateCallback deviceStateCallback;
        private CameraCaptureSession.StateCallback sessionStateCallback;

        public Extender(ImageAnalysisConfig.Builder builder) {
            this.builder = builder;
        }

        public Extender setDeviceStateCallback(CameraDevice.StateCallback callback) {
            deviceStateCallback = callback;
            builder.setCallbacks(deviceStateCallback, sessionStateCallback);
            return this;
        }

        public Extender setSessionStateCallback(CameraCaptureSession.StateCallback callback) {
            sessionStateCallback = callback;
            builder.setCallbacks(deviceStateCallback, sessionStateCallback);
            return this;
        }
    }
}
