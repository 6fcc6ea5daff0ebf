/*
 * Names where a rendered picture goes: a file path, or, when the path is empty, the bitmap field
 * that SaveImageTask fills.
 */
package com.cydelor.selfiecam.edit;

import android.graphics.Bitmap;

class SaveTarget {
    public String path;
    public Bitmap bitmap;
}
