/*
 * Passes layout changes of the render view's host to EditRenderView. It updates the recorded
 * layout rect and the draw matrix only when the new bounds differ from the last recorded ones.
 */
package com.cydelor.selfiecam.edit;

import android.view.View;

class EditRenderLayoutListener implements View.OnLayoutChangeListener {
    final EditRenderView view;

    EditRenderLayoutListener(EditRenderView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // The comparison uses the stored layoutRect rather than the old* arguments, so a relayout
        // with unchanged bounds does no work.
        if (view.layoutRect.left != left || view.layoutRect.top != top || view.layoutRect.right != right || view.layoutRect.bottom != bottom) {
            view.layoutRect.set(left, top, right, bottom);
            view.updateDrawMatrix(v, left, top, right, bottom);
        }
    }
}
