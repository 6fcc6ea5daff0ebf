/*
 * Last step of a switch into the sub list, run when the sub list's enter layout animation ends. It
 * sets the seekbar from the selected type's stored makeup, clears switching so input counts again,
 * detaches itself and gives the sub list an item animator again.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.menu.animation.AnimationEndListener;

/**
 * 二级菜单的加载动画结束，二级菜单载入完成
 */
class SubMenuEnterAnimationListener extends AnimationEndListener {
    final MainMenuExitListener exitListener;

    SubMenuEnterAnimationListener(MainMenuExitListener listener) {
        super();
        exitListener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AppLogger.info("MakeupMenu", "二级菜单进入动画结束");

        exitListener.menu.updateSeekBar(exitListener.menu.paramManager.getModeParams().getMakeupParam().getParams().get(exitListener.menu.selectedType));
        exitListener.menu.switching = false;
        exitListener.menu.subRecycler.setLayoutAnimationListener(null);

        // Restores the item animations that MainMenuExitListener turned off before the layout
        // animation.
        exitListener.menu.subRecycler.setItemAnimator(new DefaultItemAnimator());
    }
}
