/*
 * Callback that receives a transformation matrix whenever it changes.
 */
package com.cydelor.ui.scaledview;

import android.graphics.Matrix;

public interface MatrixListener {
    void onMatrixChanged(Matrix matrix);
}
