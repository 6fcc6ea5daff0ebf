package com.cydelor.selfiecam.menu.filter;

import filter.base.model.FilterItem;

import java.util.ArrayList;

/**
 * Ends a load that found no downloaded list: nothing more to add, the load is finished.
 */
class FilterEmptyRunnable implements Runnable {
    final FilterManager manager;
    final FilterManager.OnFiltersLoadedListener listener;

    FilterEmptyRunnable(FilterManager manager, FilterManager.OnFiltersLoadedListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onFiltersLoaded(new ArrayList<FilterItem>(), true);
    }
}
