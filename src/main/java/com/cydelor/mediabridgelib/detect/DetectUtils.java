package com.cydelor.mediabridgelib.detect;

/**
 * Orientation state the detector and the sticker engines share, written by the views.
 */
public class DetectUtils {
    /** Rotation the detector turns a frame by before detecting. */
    public static int ROTATE_DEGREE = 0;
    /** Clockwise sensor rotation of the preview frames. */
    public static int PREVIEW_DEGREE = 0;
    /** Orientation of the camera image; 90 is portrait. */
    public static int IMAGE_ORIENT = 90;
    /** Display rotation in degrees. */
    public static int DISPLAY_ORIENT = 0;
    /** Most faces a detector reports. */
    public static int MAX_FACE_COUNT = 3;
    /** Whether the bundled detector is the ULS library. */
    public static boolean ULS_LIB = false;

    public static int getFaceCountNum() {
        return MAX_FACE_COUNT;
    }

    public static boolean useUlsLib() {
        return ULS_LIB;
    }
}
