package com.cydelor.selfiecam.menu.filter;

import com.google.gson.reflect.TypeToken;
import com.cydelor.selfiecam.resource.model.FilterResource;

import java.util.List;

/**
 * Element type of the asset filter list (filters/config.json), kept at runtime for Gson.
 */
class FilterListTypeToken extends TypeToken<List<FilterResource>> {
    final FilterManager manager;

    FilterListTypeToken(FilterManager manager) {
        this.manager = manager;
    }
}
