/*
 * Hands one resource list to a load listener when a Handler runs it. AtmosphereManager wraps each
 * downloaded category in its own single-item list and passes false as the cached flag.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import java.util.List;

class AtmosphereLoadTask implements Runnable {

    final AtmosphereManager manager;
    final AtmosphereManager.AtmosphereLoadListener listener;
    final List items;

    AtmosphereLoadTask(AtmosphereManager manager,
            AtmosphereManager.AtmosphereLoadListener listener, List items) {
        this.manager = manager;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run() {
        listener.onLoaded(items, false);
    }
}
