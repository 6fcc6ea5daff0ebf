/*
 * Handles a tap on one item of VirtualMenuAdapter: it moves the adapter's selection to the tapped
 * position, redraws the rows that changed and passes the item's type, index 0 of its row, to the
 * adapter's listener.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final VirtualMenuAdapter adapter;
    final int position;

    ItemClickListener(VirtualMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tapping the item that is already selected changes nothing, and only the rubber reports
        // itself to the listener again.
        if (adapter.selectedPosition == position) {
            if (adapter.listener != null) {
                final int type = adapter.items.get(position)[0];
                if (type == CaptureVirtualMenu.TYPE_RUBBER) {
                    adapter.listener.onItemSelected(CaptureVirtualMenu.TYPE_RUBBER);
                }
            }

            return;
        }

        // Both rows are redrawn so the old one loses its selected look; -1 means nothing was
        // selected, so only the new row is notified.
        final int preSelectedPosition = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(adapter.selectedPosition);
        if (-1 != preSelectedPosition) {
            adapter.notifyItemChanged(preSelectedPosition);
        }

        // Process events
        if (adapter.listener != null) {
            final int type = adapter.items.get(position)[0];
            adapter.listener.onItemSelected(type);
        }
    }
}
