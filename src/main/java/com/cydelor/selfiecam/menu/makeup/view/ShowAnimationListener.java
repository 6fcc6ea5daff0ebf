/*
 * Finishes showAnimated by clearing the animating flag. When the sub list is open, it also sets
 * the seekbar from the makeup stored for the selected type and hides the seekbar if there is none.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimationListener extends AnimatorListenerAdapter {
    final MakeupMenu menu;

    ShowAnimationListener(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
        if (menu.subListContainer.getVisibility() == View.VISIBLE) {
            menu.updateSeekBar(menu.paramManager.getModeParams().getMakeupParam().getParams().get(menu.selectedType));
        }
    }
}
