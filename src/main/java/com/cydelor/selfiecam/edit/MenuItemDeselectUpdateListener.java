/*
 * On each frame of a deselect animation, scales the item's name width and background alpha by the
 * animated progress, then reports how much the name grew.
 */
package com.cydelor.selfiecam.edit;

import android.animation.ValueAnimator;

class MenuItemDeselectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MainMenuItem item;

    MenuItemDeselectUpdateListener(MainMenuItem item) {
        this.item = item;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Float values.
        float progress = (Float) animation.getAnimatedValue();
        int oldWidth = item.nameView.getWidth();
        item.nameView.getLayoutParams().width =
                (int) (item.textNameWidth * progress + 0.5F);
        item.nameView.requestLayout();
        // Alpha is 112 scaled by progress, for example 56 at 0.5.
        item.background.setAlpha(Math.round(112.0F * progress));
        item.bgLayout.invalidate();
        if (item.animListener != null) {
            // The growth uses the truncated target width minus the old width, clamped at 0, so a
            // shrinking name reports 0.
            int dw = Math.max(0, (int) (item.textNameWidth * progress) - oldWidth);
            item.animListener.onWidthChanged(dw);
        }
    }
}
