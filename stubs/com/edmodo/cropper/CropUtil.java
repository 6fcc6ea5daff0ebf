package com.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the cropper library's JPEG crop: decodes, cuts the rectangle (clamped to the
 * picture) and encodes a JPEG again. Undecodable input is returned unchanged.
 */
public class CropUtil {
    public byte[] a(byte[] jpeg, RectF rect) {
        return a(jpeg, new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)));
    }

    public byte[] a(byte[] jpeg, Rect rect) {
        if (jpeg == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return jpeg;
        }
        Rect area = new Rect(rect);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            area.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        if (cropped != bitmap) {
            cropped.recycle();
        }
        bitmap.recycle();
        return out.toByteArray();
    }
}
