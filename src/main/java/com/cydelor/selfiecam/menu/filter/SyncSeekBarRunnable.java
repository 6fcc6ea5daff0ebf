package com.cydelor.selfiecam.menu.filter;

import android.view.View;

/**
 * Shows the strength bar for a chosen filter; the first filter (the original picture) and no
 * choice (negative) have no strength.
 */
class SyncSeekBarRunnable implements Runnable {
    final FilterMenu menu;
    final int position;

    SyncSeekBarRunnable(FilterMenu menu, int position) {
        this.menu = menu;
        this.position = position;
    }

    @Override
    public void run() {
        if (menu.seekBarLayout != null) {
            menu.seekBarLayout.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
