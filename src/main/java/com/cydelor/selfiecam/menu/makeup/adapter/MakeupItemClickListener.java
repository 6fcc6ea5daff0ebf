/*
 * Handles a tap on a MakeupAdapter row by writing the adapter's selection, refreshing the previous
 * and tapped rows, and reporting the adapter's type with the tapped preset. Tapping the row that
 * is already selected refreshes it twice and reports it again.
 */
package com.cydelor.selfiecam.menu.makeup.adapter;

import android.view.View;

import com.cydelor.selfiecam.resource.bean.Makeup;

class MakeupItemClickListener implements View.OnClickListener {

    final int position;
    final MakeupAdapter adapter;

    MakeupItemClickListener(MakeupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        int last = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(last);
        adapter.notifyItemChanged(adapter.selectedPosition);

        if (adapter.listener != null) {
            // position 0 is the "none" entry
            Makeup makeup = position == 0 ? null : adapter.items.get(position - 1);
            adapter.listener.onMakeupSelected(adapter.selectedType, makeup);
        }


    }
}
