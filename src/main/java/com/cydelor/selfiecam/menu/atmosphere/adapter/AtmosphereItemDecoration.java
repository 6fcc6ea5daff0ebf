/*
 * Feeds GroupGapDecoration the adapter's row count and a group test based on each row's view type,
 * so rows of type TYPE_EFFECT never open a group.
 */
package com.cydelor.selfiecam.menu.atmosphere.adapter;

import android.content.Context;

import com.cydelor.selfiecam.menu.filter.GroupGapDecoration;

/**
 * "None" and each category open a group; a category's effects follow it closely.
 */
public class AtmosphereItemDecoration extends GroupGapDecoration {

    private final AtmosphereAdapter adapter;

    public AtmosphereItemDecoration(Context context, AtmosphereAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected int getCount() {
        // Read from the adapter on every call, so it follows rows that are added or removed later.
        return adapter.getItemCount();
    }

    @Override
    protected boolean opensGroup(int pos) {
        return adapter.getItemViewType(pos) != AtmosphereAdapter.TYPE_EFFECT;
    }
}
