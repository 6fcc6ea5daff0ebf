package com.cydelor.selfiecam.menu.filter;

import com.cydelor.selfiecam.menu.filter.adapter.FilterAdapter;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;

/**
 * A tapped filter becomes the applied one. The camera also moves FilterManager's selection, whose
 * index listeners (this menu among them) follow it; the editor only syncs its strength bar.
 */
class FilterSelectionListener implements FilterAdapter.OnFilterSelectedListener {
    final FilterMenu menu;

    FilterSelectionListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFilterSelected(int position, FilterWrapper filter) {
        menu.paramManager.getModeParams().getFilterParam().setFilter(filter);
        menu.syncParams();
        if (menu.preview) {
            FilterManager.getInstance().setCurrentIndex(position);
            FilterManager.getInstance().notifyIndexListeners();
        } else {
            menu.syncSeekBar();
        }
    }
}
