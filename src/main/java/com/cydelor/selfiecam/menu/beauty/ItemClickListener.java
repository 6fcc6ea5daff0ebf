package com.cydelor.selfiecam.menu.beauty;

import android.view.View;

/**
 * A tapped function row reports its function id; the menu then selects it.
 */
class ItemClickListener implements View.OnClickListener {
    final BeautyAdapter adapter;
    final int position;

    ItemClickListener(BeautyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null) {
            adapter.selectListener.onFunctionSelected(adapter.items.get(position)[0]);
        }
    }
}
