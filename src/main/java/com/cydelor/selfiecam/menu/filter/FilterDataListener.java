package com.cydelor.selfiecam.menu.filter;

import com.cydelor.selfiecam.menu.filter.adapter.FilterAdapter;

/**
 * Editor only: as filters arrive, the picture's filter is found among them again.
 */
class FilterDataListener implements FilterAdapter.OnFilterDataListener {
    final FilterMenu menu;

    FilterDataListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFilterDataLoaded() {
        menu.restoreSelectedItem();
        menu.syncSeekBar();
    }
}
