package com.cydelor.selfiecam.menu.atmosphere;

import com.google.gson.reflect.TypeToken;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;

import java.util.List;

/**
 * Element type of the asset atmosphere list (atmosphere/config.json), kept at runtime for Gson.
 */
class AssetListType extends TypeToken<List<AtmosphereResource>> {
    final AtmosphereManager manager;

    AssetListType(AtmosphereManager manager) {
        this.manager = manager;
    }
}
