package androidx.camera.core;

/**
 * Stand-in for the CameraX use case base: the lens facing it is bound to.
 */
public abstract class UseCase {
    private final CameraX.LensFacing lensFacing;

    protected UseCase(CameraX.LensFacing lensFacing) {
        this.lensFacing = lensFacing;
    }

    public CameraX.LensFacing getLensFacing() {
        return lensFacing;
    }
}
