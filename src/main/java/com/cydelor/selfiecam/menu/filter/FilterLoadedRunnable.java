package com.cydelor.selfiecam.menu.filter;

import filter.base.model.FilterItem;

import java.util.List;

/**
 * Hands the filters of one asset pack to the listener; more packs may follow.
 */
class FilterLoadedRunnable extends FilterResourceRunnable {

    FilterLoadedRunnable(FilterManager manager, FilterManager.OnFiltersLoadedListener listener,
                         List<FilterItem> filters) {
        super(manager, listener, false, filters);
    }
}
