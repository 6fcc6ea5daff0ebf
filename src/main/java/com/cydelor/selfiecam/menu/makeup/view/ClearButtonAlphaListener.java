/*
 * Fades the clear button in step with the list fade that switchList runs, taking its alpha from
 * that fade's animated value, which goes from 1 to 0.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.animation.ValueAnimator;

class ClearButtonAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final MakeupMenu menu;
    final boolean showing;

    ClearButtonAlphaListener(MakeupMenu menu, boolean showing) {
        this.menu = menu;
        this.showing = showing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        // True means the switch is entering the sub list, so the button fades out with the list;
        // otherwise 1 minus the value runs from 0 to 1 and brings it back.
        if (showing) {
            menu.clearButton.setAlpha(alpha);
        } else {
            menu.clearButton.setAlpha(1 - alpha);
        }
    }
}
