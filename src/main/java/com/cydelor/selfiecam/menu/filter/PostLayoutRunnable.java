package com.cydelor.selfiecam.menu.filter;

/**
 * Editor only: once the panel is laid out, the row and the strength bar follow the picture's
 * filter (filters already loaded reach the adapter before its data listener is set).
 */
class PostLayoutRunnable implements Runnable {
    final FilterMenu menu;

    PostLayoutRunnable(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.restoreSelectedItem();
        menu.syncSeekBar();
    }
}
