/*
 * Item decoration for the group list that adds dp_17 before the first group and after the last,
 * with no gap between groups.
 */
package com.cydelor.selfiecam.menu.filter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.menu.filter.adapter.FilterGroupAdapter;

public class GroupSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final FilterGroupAdapter groupAdapter;

    public GroupSpacingDecoration(Context context, FilterGroupAdapter adapter) {
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_17);
        groupAdapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example with 4 groups: position 0 gets left spacing, position 3 gets right spacing, and
        // 1 and 2 get none. A single group gets only the left spacing, because the first branch
        // wins.
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = 0;
        outRect.right = 0;
        if (pos == 0) {
            outRect.left = spacing;
        } else if (pos == groupAdapter.getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
