package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for CameraX (not served by a registry): keeps the bound use cases. This build has no
 * CameraX camera backend, so no lens facing is available and binding is refused.
 */
public final class CameraX {
    public enum LensFacing {
        FRONT,
        BACK
    }

    private static final List<UseCase> boundUseCases = new ArrayList<>();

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
        boundUseCases.addAll(Arrays.asList(useCases));
    }

    public static synchronized void unbindAll() {
        boundUseCases.clear();
    }
}
