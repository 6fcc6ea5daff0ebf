/*
 * Tells the listener the toggle is on when run; the value passed is always true.
 */
package com.cydelor.render.view;

import com.cydelor.render.callback.ToggleListener;

class ToggleNotifyTask implements Runnable {
    final ToggleListener listener;

    ToggleNotifyTask(ToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onToggle(true);
    }
}
