package com.cydelor.selfiecam.edit;

/**
 * Removes the previous menu, then starts the current menu's 200 ms animation.
 */
class RemoveMenuViewRunnable implements Runnable {
    final PicEditActivity activity;

    RemoveMenuViewRunnable(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.subMenuContainer.removeView(activity.previousMenu);
        activity.currentMenu.showAnimated(200);
        // The menu-shown task is delayed by the same 200 ms as the menu animation.
        activity.handler.postDelayed(activity.menuShownTask, 200);
        activity.currentMenu.setOnMenuCloseListener(new MenuAnimationListener(this));
    }
}
