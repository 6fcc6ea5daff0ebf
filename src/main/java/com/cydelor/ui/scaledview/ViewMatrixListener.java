package com.cydelor.ui.scaledview;

import android.graphics.Matrix;

/**
 * Redraws the handler's view whenever its matrix changes.
 */
class ViewMatrixListener implements MatrixListener {
    final ScaledTouchHandler owner;

    ViewMatrixListener(ScaledTouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onMatrixChanged(Matrix matrix) {
        owner.view.invalidate();
    }
}
