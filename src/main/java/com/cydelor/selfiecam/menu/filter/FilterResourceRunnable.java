package com.cydelor.selfiecam.menu.filter;

import filter.base.model.FilterItem;

import java.util.List;

/**
 * Hands the items of one listed pack (its filters, or the pack itself while not downloaded) to the
 * listener; finished marks the last pack.
 */
class FilterResourceRunnable implements Runnable {
    final FilterManager manager;
    final FilterManager.OnFiltersLoadedListener listener;
    final boolean finished;
    final List<FilterItem> items;

    FilterResourceRunnable(FilterManager manager, FilterManager.OnFiltersLoadedListener listener,
                           boolean finished, List<FilterItem> items) {
        this.manager = manager;
        this.listener = listener;
        this.finished = finished;
        this.items = items;
    }

    @Override
    public void run() {
        listener.onFiltersLoaded(items, finished);
    }
}
