package com.cydelor.selfiecam.menu.filter;

import filter.base.model.FilterItem;

import java.util.List;

/**
 * Hands the filters of one asset pack to the listener; more packs may follow.
 */
class FilterLoadedRunnable implements Runnable {
    final FilterManager manager;
    final FilterManager.OnFiltersLoadedListener listener;
    final List<FilterItem> filters;

    FilterLoadedRunnable(FilterManager manager, FilterManager.OnFiltersLoadedListener listener,
                         List<FilterItem> filters) {
        this.manager = manager;
        this.listener = listener;
        this.filters = filters;
    }

    @Override
    public void run() {
        listener.onFiltersLoaded(filters, false);
    }
}
