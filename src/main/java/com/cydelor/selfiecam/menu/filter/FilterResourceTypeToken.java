package com.cydelor.selfiecam.menu.filter;

import com.google.gson.reflect.TypeToken;
import com.cydelor.selfiecam.resource.model.FilterResource;

import java.util.List;

/**
 * Element type of the downloaded filter list, kept at runtime for Gson.
 */
class FilterResourceTypeToken extends TypeToken<List<FilterResource>> {
    final FilterManager manager;

    FilterResourceTypeToken(FilterManager manager) {
        this.manager = manager;
    }
}
