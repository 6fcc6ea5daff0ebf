/*
 * Stand-in for the gallery library's result listener (the library is not served): receives the
 * item picked in the gallery and may return an Intent to start next.
 */
package com.cam001.gallery;

import android.content.Intent;

public interface OnResultListener<T> {
    /**
     * @return an Intent the gallery starts for the item, or null to close the gallery
     */
    Intent onResultAttached(T item);
}
