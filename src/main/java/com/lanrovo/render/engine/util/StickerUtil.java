package com.lanrovo.render.engine.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

public class StickerUtil {
    public static boolean isResourceExist(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * {width, height} of the image at path, read without decoding it; {0, 0} when unreadable.
     */
    public static int[] getBitmapSize(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }
}
