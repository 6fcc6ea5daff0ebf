/*
 * When run, sets the menu's seek bar layout to the given visibility, and does nothing if that
 * layout is null.
 */
package com.cydelor.selfiecam.menu.beauty;

class VisibilityRunnable implements Runnable {
    final BeautyMenu menu;
    final int visibility;

    VisibilityRunnable(BeautyMenu menu, int visibility) {
        this.menu = menu;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        if (menu.seekBarLayout != null) {
            menu.seekBarLayout.setVisibility(visibility);
        }
    }
}
