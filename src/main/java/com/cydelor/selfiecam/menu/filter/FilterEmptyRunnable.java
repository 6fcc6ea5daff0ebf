package com.cydelor.selfiecam.menu.filter;

import filter.base.model.FilterItem;

import java.util.ArrayList;

/**
 * Ends a load that found no downloaded list: nothing more to add, the load is finished.
 */
class FilterEmptyRunnable extends FilterResourceRunnable {

    FilterEmptyRunnable(FilterManager manager, FilterManager.OnFiltersLoadedListener listener) {
        super(manager, listener, true, new ArrayList<FilterItem>());
    }
}
