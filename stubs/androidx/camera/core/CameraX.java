package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for CameraX (not served by a registry). This build has no CameraX camera backend, so
 * no lens facing is available and binding is refused.
 */
public final class CameraX {
    public enum LensFacing {
        FRONT,
        BACK
    }

    private CameraX() {
    }

    public static boolean hasCameraWithLensFacing(LensFacing lensFacing) {
        return false;
    }

    public static synchronized void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (!hasCameraWithLensFacing(useCase.getLensFacing())) {
                throw new IllegalArgumentException("No camera with lens facing " + useCase.getLensFacing());
            }
        }
    }

    public static synchronized void unbindAll() {
    }
}
