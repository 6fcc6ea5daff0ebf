package com.cydelor.selfiecam.menu.filter;

import com.cydelor.selfiecam.menu.filter.adapter.FilterAdapter;

/**
 * A downloaded pack replaced its row by its filters: the camera's selection index moves with the
 * rows after it, and the groups are redrawn.
 */
class FilterUpdateListener implements FilterAdapter.OnFilterUpdateListener {
    final FilterMenu menu;

    FilterUpdateListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFilterUpdated(int position, int count) {
        if (menu.preview) {
            FilterManager manager = FilterManager.getInstance();
            if (manager.getCurrentIndex() > position) {
                manager.setCurrentIndex(manager.getCurrentIndex() + count - 1);
            }
        }
        menu.refreshFilterList();
        menu.groupAdapter.notifyDataSetChanged();
    }
}
