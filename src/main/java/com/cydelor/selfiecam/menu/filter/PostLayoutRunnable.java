package com.cydelor.selfiecam.menu.filter;

/**
 * Editor only: once the panel is laid out, the strength bar follows the picture's filter.
 */
class PostLayoutRunnable implements Runnable {
    final FilterMenu menu;

    PostLayoutRunnable(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.syncSeekBar();
    }
}
