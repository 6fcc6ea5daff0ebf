/*
 * Second step of a switch back to the main list, run when the sub list's fade-out ends. It hides
 * the seekbar and the sub list, shows the main list, sets the close and clear buttons for the
 * current mode, and starts the main list's enter layout animation. MainListEnterAnimationListener
 * clears switching when that animation ends.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.menu.animation.LayoutAnimationLoader;

/**
 * 二级菜单淡出结束后，显示并载入一级菜单
 */
class SubMenuExitListener extends AnimatorListenerAdapter {
    final MakeupMenu menu;

    SubMenuExitListener(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppLogger.info("MakeupMenu", "二级菜单退出动画结束");

        // This step is skipped when there is no seekbar layout.
        if (menu.seekBarLayout != null) {
            menu.seekBarLayout.setVisibility(View.GONE);
        }
        menu.subListContainer.setVisibility(View.INVISIBLE);
        menu.recycler.setVisibility(View.VISIBLE);
        menu.closeButton.setVisibility(View.VISIBLE);

        // In preview the clear button comes back only if makeup is set; in edit mode the sub list
        // is removed from the layout and the close button hidden.
        if (menu.preview) {
            menu.subListContainer.setVisibility(View.INVISIBLE);
            menu.recycler.setVisibility(View.VISIBLE);
            menu.closeButton.setVisibility(View.VISIBLE);

            if (menu.paramManager.hasMakeup()) {
                menu.clearButton.setVisibility(View.VISIBLE);
            }

        } else {
            menu.subListContainer.setVisibility(View.GONE);
            menu.recycler.setVisibility(View.VISIBLE);
            menu.closeButton.setVisibility(View.GONE);
        }

        // The main list gets its alternate enter animation back, since switchList replaced it with
        // the exit animation.
        menu.recycler.setLayoutAnimation(LayoutAnimationLoader.loadEnterAltAnimation(menu.getContext()));
        menu.recycler.setLayoutAnimationListener(new MainListEnterAnimationListener(this));
        menu.adapter.notifyDataSetChanged();

        menu.recycler.scheduleLayoutAnimation();
    }
}
