package androidx.camera.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import androidx.camera.core.ImageAnalysisConfig;

/**
 * Stand-in for the CameraX Camera2 interop: attaches Camera2 device and session callbacks to a
 * use case configuration. Without a camera backend they are never called, so they are not kept.
 */
public final class Camera2Config {
    private Camera2Config() {
    }

    public static final class Extender {
        public Extender(ImageAnalysisConfig.Builder builder) {
        }

        public Extender setDeviceStateCallback(CameraDevice.StateCallback callback) {
            return this;
        }

        public Extender setSessionStateCallback(CameraCaptureSession.StateCallback callback) {
            return this;
        }
    }
}
