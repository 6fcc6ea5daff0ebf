package com.cydelor.selfiecam.menu.atmosphere;

import com.google.gson.reflect.TypeToken;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;

import java.util.List;

/**
 * Element type of the server's atmosphere list, kept at runtime for Gson.
 */
class DownloadedListType extends TypeToken<List<AtmosphereResource>> {
    final AtmosphereManager manager;

    DownloadedListType(AtmosphereManager manager) {
        this.manager = manager;
    }
}
