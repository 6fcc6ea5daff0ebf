package com.cydelor.selfiecam.menu.atmosphere;

import android.content.Context;

class AtmosphereLoadRunnable implements Runnable {

    final AtmosphereManager manager;
    final Context context;
    final AtmosphereManager.AtmosphereLoadListener listener;

    AtmosphereLoadRunnable(AtmosphereManager manager, Context context,
            AtmosphereManager.AtmosphereLoadListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.loadAtmospheres(context, listener);
        // Set only after a complete load, so loadAsync replays the list only from one.
        manager.loaded = true;
    }
}
