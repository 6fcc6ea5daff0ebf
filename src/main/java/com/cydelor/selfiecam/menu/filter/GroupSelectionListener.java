/*
 * Handles a tap on a group name: the tapped group is highlighted first, then the filter row
 * scrolls so that group's first filter, looked up by name in FilterManager, sits at the start edge
 * with no offset.
 */
package com.cydelor.selfiecam.menu.filter;

import com.cydelor.selfiecam.menu.filter.adapter.FilterGroupAdapter;

/**
 * A tapped group scrolls the filters to the group's first one.
 */
class GroupSelectionListener implements FilterGroupAdapter.OnGroupSelectedListener {
    final FilterMenu menu;

    GroupSelectionListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onGroupSelected(int position, String group) {
        menu.groupAdapter.setSelectedGroup(position);
        int start = FilterManager.getInstance().getGroupStartIndex(group);
        menu.filterLayoutManager.scrollToPositionWithOffset(start, 0);
    }
}
