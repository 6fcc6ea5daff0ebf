/*
 * The CameraX interface also has crop rectangle and timestamp getters.
 */
package androidx.camera.core;

import java.nio.ByteBuffer;

/**
 * Stand-in for the CameraX image wrapper.
 */
public interface ImageProxy extends AutoCloseable {
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();

        int getRowStride();

        int getPixelStride();
    }
}
