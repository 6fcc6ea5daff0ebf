/*
 * Returns the screen to the menu that was showing before a sliding menu (mode 7 or 8) opened. It
 * reaches the activity through the listener and runnable that scheduled it.
 */
package com.cydelor.selfiecam.edit;

import android.view.View;

class MenuSwapRunnable implements Runnable {
    final MenuAnimationListener animationListener;

    MenuSwapRunnable(MenuAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void run() {
        // The closing menu is removed and its seek bar released before currentMenu is reassigned
        // below; after that, nothing here refers to it any more.
        this.animationListener.removeRunnable.activity.subMenuContainer.removeView(animationListener.removeRunnable.activity.currentMenu);
        this.animationListener.removeRunnable.activity.virtualFeature.setVisibility(View.GONE);
        this.animationListener.removeRunnable.activity.atmosphereFeature.setVisibility(View.GONE);
        this.animationListener.removeRunnable.activity.currentMenu.releaseSeekBar();
        this.animationListener.removeRunnable.activity.subMenuContainer.addView(this.animationListener.removeRunnable.activity.previousMenu);
        // switchMenu gave the compare button the capture or atmosphere listener for modes 7 and 8,
        // so the plain compare behaviour is restored here.
        this.animationListener.removeRunnable.activity.compareImage.setOnTouchListener(this.animationListener.removeRunnable.activity.compareTouchListener);
        this.animationListener.removeRunnable.activity.previousMenu.showAnimated(200);
        // The bottom area goes back to the height that matches the restored menu's mode (taller
        // only for mode 3).
        this.animationListener.removeRunnable.activity.updateBottomHeight(this.animationListener.removeRunnable.activity.previousMenu.getMenuMode());
        this.animationListener.removeRunnable.activity.setTopPanelHidden(false);
        this.animationListener.removeRunnable.activity.setMainMenuHidden(false);
        this.animationListener.removeRunnable.activity.currentMenu = this.animationListener.removeRunnable.activity.previousMenu;
        this.animationListener.removeRunnable.activity.currentMenu.onEditStart();
    }
}
