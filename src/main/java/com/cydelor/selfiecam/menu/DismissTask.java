package com.cydelor.selfiecam.menu;

/**
 * Posted by dismissDelayed; runs the menu's onDismissed.
 */
class DismissTask implements Runnable {
    final MenuBase menuBase;

    DismissTask(MenuBase base) {
        this.menuBase = base;
    }

    @Override
    public void run() {
        menuBase.onDismissed();
    }
}
