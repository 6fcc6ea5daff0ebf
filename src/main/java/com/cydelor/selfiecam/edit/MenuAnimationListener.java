/*
 * Runs when a sliding menu closes. It hides that menu over 200 ms, then posts the swap back to the
 * previous menu once the same 200 ms have passed.
 */
package com.cydelor.selfiecam.edit;

import com.cydelor.selfiecam.menu.MenuBase;

class MenuAnimationListener implements MenuBase.OnMenuCloseListener {
    final RemoveMenuViewRunnable removeRunnable;

    MenuAnimationListener(RemoveMenuViewRunnable runnable) {
        this.removeRunnable = runnable;
    }

    @Override
    public void onMenuClosed() {
        this.removeRunnable.activity.currentMenu.hide(200);
        this.removeRunnable.activity.handler.postDelayed(new MenuSwapRunnable(this), 200L);
    }
}
