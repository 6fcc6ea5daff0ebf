package com.cydelor.selfiecam.menu;

/**
 * Posted by refreshUiDelayed; runs the menu's refreshUi.
 */
class RefreshUiTask implements Runnable {
    final MenuBase menuBase;

    RefreshUiTask(MenuBase base) {
        this.menuBase = base;
    }

    @Override
    public void run() {
        menuBase.refreshUi();
    }
}
