/*
 * Work unit for the manager's load thread: it runs the full synchronized load with the stored
 * context and listener, then marks the manager loaded so later async requests reply from memory.
 */
package com.cydelor.selfiecam.menu.filter;

import android.content.Context;

class FilterLoadTask implements Runnable {

    final Context context;
    final FilterManager.OnFiltersLoadedListener listener;
    final FilterManager manager;

    FilterLoadTask(FilterManager m, Context context, FilterManager.OnFiltersLoadedListener listener) {
        manager = m;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.loadFilters(context, listener);
        manager.loaded = true;
    }
}
