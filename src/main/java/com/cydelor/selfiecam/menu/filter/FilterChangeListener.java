package com.cydelor.selfiecam.menu.filter;

import com.cydelor.selfiecam.menu.filter.adapter.FilterAdapter;

/**
 * The whole filter list is in: the group names show, and the camera's row moves to its filter.
 */
class FilterChangeListener implements FilterAdapter.OnFilterChangeListener {
    final FilterMenu menu;

    FilterChangeListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFilterListChanged() {
        menu.groupAdapter.notifyDataSetChanged();
        if (menu.preview) {
            menu.restoreSelectedItem();
        }
    }
}
