/*
 * Scroll listener for the filter list. While no filter is selected (selectedIndex 0 or less), it
 * moves the group highlight to the group of the first fully visible filter. Once a filter is
 * selected, scrolling leaves the group selection alone.
 */
package com.cydelor.selfiecam.menu.filter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class FilterScrollListener extends RecyclerView.OnScrollListener {

    final FilterMenu menu;

    FilterScrollListener(FilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (menu.selectedIndex > 0) {
            return;
        }
        // This can be RecyclerView.NO_POSITION (-1); groupNameAt maps that to null, so the group
        // stays unchanged.
        int pos = menu.filterLayoutManager.findFirstCompletelyVisibleItemPosition();
        String groupName = menu.groupNameAt(pos);
        if (!TextUtils.isEmpty(groupName)) {
            int groupPosition = FilterManager.getInstance().getGroupPosition(groupName);
            menu.groupAdapter.setSelectedGroup(groupPosition);
            menu.groupRecycler.smoothScrollToPosition(menu.groupAdapter.getSelectedGroup());
        }
    }
}
