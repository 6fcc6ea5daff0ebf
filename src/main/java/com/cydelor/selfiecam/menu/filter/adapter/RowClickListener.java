package com.cydelor.selfiecam.menu.filter.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads a row's position at tap time, since downloads shift the rows behind a pack.
 */
public class RowClickListener implements View.OnClickListener {

    public interface Target {
        void onRowClick(View view, int position);
    }

    final Target target;
    final RecyclerView.ViewHolder holder;

    public RowClickListener(Target target, RecyclerView.ViewHolder holder) {
        this.target = target;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            target.onRowClick(v, position);
        }
    }
}
