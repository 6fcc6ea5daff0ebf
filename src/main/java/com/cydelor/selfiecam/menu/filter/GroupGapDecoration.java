package com.cydelor.selfiecam.menu.filter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;

/**
 * Rows of one group sit close together; a gap opens before each group and after the last row.
 */
public abstract class GroupGapDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int groupSpacing;

    protected GroupGapDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        groupSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_9);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION || pos >= getCount()) {
            return;
        }
        outRect.left = opensGroup(pos) ? groupSpacing : spacing;
        outRect.right = pos == getCount() - 1 ? groupSpacing : 0;
    }

    protected abstract int getCount();

    /**
     * @return true when the row at pos is the first of a group
     */
    protected abstract boolean opensGroup(int pos);
}
