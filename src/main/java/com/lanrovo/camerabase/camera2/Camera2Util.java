/*
 * Static helpers for the Camera2 side: finding a camera by facing and checking its hardware level,
 * mapping a preview tap to a sensor rectangle inside a crop, and repacking YUV_420_888 planes into
 * one NV21 array. The methods share no state; isCamera2Supported and CameraXImp both look cameras
 * up through findCameraIdFor.
 */
package com.lanrovo.camerabase.camera2;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.lanrovo.camerabase.options.Facing;

import java.nio.ByteBuffer;

public class Camera2Util {
    /**
     * True when a camera with this facing exists and its hardware level is above LEGACY.
     */
    public static boolean isCamera2Supported(Context context, Facing facing) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Without a camera service there is no camera to check, so the answer is false.
        if (manager == null) {
            return false;
        }
        try {
            String id = findCameraIdFor(manager, facing);
            if (id == null) {
                return false;
            }
            Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // A missing level counts as unsupported, like LEGACY.
            return level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        } catch (CameraAccessException | RuntimeException e) {
            // Access failures and runtime errors from the lookup both count as unsupported instead
            // of propagating.
            return false;
        }
    }

    /**
     * Returns the first id in the manager's list whose lens facing matches, or null when none
     * does; any facing other than FRONT looks for a back lens.
     */
    public static String findCameraIdFor(CameraManager manager, Facing facing) throws CameraAccessException {
        int wanted = facing == Facing.FRONT ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : manager.getCameraIdList()) {
            Integer lens = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (lens != null && lens == wanted) {
                return id;
            }
        }
        return null;
    }

    /**
     * Maps a tap rectangle in preview coordinates to sensor coordinates inside crop: the preview is
     * turned back by orientation, the front camera is unmirrored, then scaled onto crop. The result
     * is clamped to crop.
     */
    public static Rect calculateTapArea(RectF tap, int previewWidth, int previewHeight, Rect crop,
                                        boolean back, int orientation) {
        Matrix matrix = new Matrix();
        // Normalised preview coordinates, centred on the origin.
        matrix.postScale(1.0F / previewWidth, 1.0F / previewHeight);
        matrix.postTranslate(-0.5F, -0.5F);
        if (!back) {
            // Undoes the front preview's mirror by flipping x around the centre before the
            // rotation.
            matrix.postScale(-1.0F, 1.0F);
        }
        // Example: back camera, orientation 90, tap corner (0,0): normalised and centred it is
        // (-0.5,-0.5), turning by -90 gives (-0.5,0.5), shifting back gives (0,1), so it lands at
        // (crop.left, crop.bottom).
        matrix.postRotate(-orientation);
        matrix.postTranslate(0.5F, 0.5F);
        matrix.postScale(crop.width(), crop.height());
        matrix.postTranslate(crop.left, crop.top);
        RectF mapped = new RectF(tap);
        matrix.mapRect(mapped);
        Rect result = new Rect(Math.round(mapped.left), Math.round(mapped.top),
                Math.round(mapped.right), Math.round(mapped.bottom));
        // intersect trims result to crop; when the mapped rect lies wholly outside, a 1x1 rect at
        // the crop centre is used so the result is never empty.
        if (!result.intersect(crop)) {
            result.set(crop.centerX(), crop.centerY(), crop.centerX() + 1, crop.centerY() + 1);
        }
        return result;
    }

    /**
     * Packs YUV_420_888 planes into NV21 (full Y plane, then interleaved V/U).
     */
    public static byte[] yuvToNv21(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                   int yRowStride, int uvRowStride, int uvPixelStride) {
        // Y takes width*height bytes and interleaved V/U another quarter of that twice; 640x480
        // gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int pos = 0;
        for (int row = 0; row < height; row++) {
            // The row stride skips any padding at the end of each Y row, so only width bytes per
            // row are copied.
            int base = row * yRowStride;
            for (int col = 0; col < width; col++) {
                nv21[pos++] = y.get(base + col);
            }
        }
        for (int row = 0; row < height / 2; row++) {
            int base = row * uvRowStride;
            for (int col = 0; col < width / 2; col++) {
                // V and U are read at the same index, so both planes are taken to share
                // uvRowStride and uvPixelStride; pixel stride 2 skips the interleaved neighbour.
                int index = base + col * uvPixelStride;
                nv21[pos++] = v.get(index);
                nv21[pos++] = u.get(index);
            }
        }
        return nv21;
    }
}
