/*
 * Ends a switch from the sub list back to the main list: when the main list's enter layout
 * animation finishes, it clears the switching flag so clicks count again and detaches itself from
 * the recycler.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.view.animation.Animation;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.menu.animation.AnimationEndListener;

class MainListEnterAnimationListener extends AnimationEndListener {
    final SubMenuExitListener exitListener;

    MainListEnterAnimationListener(SubMenuExitListener listener) {
        super();
        exitListener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AppLogger.info("MakeupMenu", "一级菜单进入动画结束");
        exitListener.menu.switching = false;
        exitListener.menu.recycler.setLayoutAnimationListener(null);
    }
}
