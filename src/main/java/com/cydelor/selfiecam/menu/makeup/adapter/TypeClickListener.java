/*
 * Handles a tap on a MakeupTypeAdapter row. It stores the row as selected, refreshes the affected
 * rows, and passes the tapped MakeupItem and its position to the adapter's item-click callback
 * when one is set.
 */
package com.cydelor.selfiecam.menu.makeup.adapter;

import android.view.View;

class TypeClickListener implements View.OnClickListener {

    final int position;
    final MakeupTypeAdapter adapter;

    TypeClickListener(MakeupTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int previous = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(adapter.selectedPosition);
        // Skips the previous row when nothing was selected (-1) or the same row was tapped again,
        // so no row is refreshed twice.
        if (-1 != previous && previous != adapter.selectedPosition) {
            adapter.notifyItemChanged(previous);
        }

        if (adapter.itemClickCallback != null) {
            adapter.itemClickCallback.onItemClick(adapter.items.get(position), position);
        }
    }

}
