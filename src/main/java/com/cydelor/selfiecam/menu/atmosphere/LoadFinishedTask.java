package com.cydelor.selfiecam.menu.atmosphere;

/**
 * Ends a load: the listener gets the complete list, as a later loadAsync would give it.
 */
class LoadFinishedTask implements Runnable {

    final AtmosphereManager manager;
    final AtmosphereManager.AtmosphereLoadListener listener;

    LoadFinishedTask(AtmosphereManager manager, AtmosphereManager.AtmosphereLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onLoaded(manager.atmosphereList, true);
    }
}
