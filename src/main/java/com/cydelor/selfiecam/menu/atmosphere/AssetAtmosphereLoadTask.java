package com.cydelor.selfiecam.menu.atmosphere;

import java.util.List;

/**
 * Hands one shipped (asset) pack to the listener, as AtmosphereLoadTask does for a listed one.
 */
class AssetAtmosphereLoadTask extends AtmosphereLoadTask {

    AssetAtmosphereLoadTask(AtmosphereManager manager,
            AtmosphereManager.AtmosphereLoadListener listener, List items) {
        super(manager, listener, items);
    }
}
