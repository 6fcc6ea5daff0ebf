/*
 * Gives GroupGapDecoration the adapter's item count and a group test, so the wide gap falls before
 * each row whose group name differs from the row before it. Both answers read the adapter's list
 * when asked, so rows added by loads or swapped in by downloads are spaced without rebuilding the
 * decoration.
 */
package com.cydelor.selfiecam.menu.filter;

import android.content.Context;
import android.text.TextUtils;

import com.cydelor.selfiecam.menu.filter.adapter.FilterAdapter;

import filter.base.model.FilterItem;

import java.util.List;

/**
 * Spaces the filters by group: each pack's filters (or a pack not yet downloaded) form one.
 */
public class FilterItemDecoration extends GroupGapDecoration {

    private final Context context;
    private final FilterAdapter adapter;

    public FilterItemDecoration(Context context, FilterAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected int getCount() {
        return adapter.getItems().size();
    }

    @Override
    protected boolean opensGroup(int pos) {
        List<FilterItem> items = adapter.getItems();
        // Row 0 always opens a group; otherwise the names are compared, and two null names (an
        // item of neither known type) count as the same group.
        return pos == 0 || !TextUtils.equals(FilterUtils.groupNameOf(context, items.get(pos)),
                FilterUtils.groupNameOf(context, items.get(pos - 1)));
    }
}
