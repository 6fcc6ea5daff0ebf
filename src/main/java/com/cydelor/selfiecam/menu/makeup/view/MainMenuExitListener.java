/*
 * Second step of a switch into the sub list, run when the main list's fade-out ends. It hides the
 * main list, shows the sub list container and starts the sub list's enter layout animation.
 * SubMenuEnterAnimationListener finishes the switch when that animation ends.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.menu.animation.LayoutAnimationLoader;

class MainMenuExitListener extends AnimatorListenerAdapter {
    final MakeupMenu menu;

    MainMenuExitListener(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppLogger.info("MakeupMenu", "一级菜单退出动画结束");
        // In preview the close button stays and the clear button is hidden; in edit mode the close
        // button is removed from the layout instead.
        if (menu.preview) {
            menu.recycler.setVisibility(View.INVISIBLE);
            menu.clearButton.setVisibility(View.INVISIBLE);
        } else {
            menu.recycler.setVisibility(View.INVISIBLE);
            menu.closeButton.setVisibility(View.GONE);
        }

        menu.subListContainer.setVisibility(View.VISIBLE);
        // Item animations are off while the layout animation runs; SubMenuEnterAnimationListener
        // puts a DefaultItemAnimator back afterwards.
        menu.subRecycler.setItemAnimator(null);
        menu.subRecycler.setLayoutAnimation(LayoutAnimationLoader.loadEnterAnimation(menu.getContext()));
        menu.subRecycler.setLayoutAnimationListener(new SubMenuEnterAnimationListener(this));
        menu.subAdapter.notifyDataSetChanged();
        menu.subRecycler.scheduleLayoutAnimation();
    }
}
