package com.cydelor.common.utils;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifUtil {

    private ExifUtil() {
    }

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) given by the EXIF orientation of a JPEG.
     * Missing or unreadable EXIF gives 0.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0) {
            return 0;
        }
        return getOrientation(new ByteArrayInputStream(jpeg));
    }

    /**
     * Same as getOrientation(byte[]) for an image stream; the stream is not closed.
     */
    public static int getOrientation(InputStream in) {
        if (in == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            AppLogger.error("ExifUtil", "read exif: " + e);
            return 0;
        }
    }
}
