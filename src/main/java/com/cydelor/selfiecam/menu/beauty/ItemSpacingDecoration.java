/*
 * Sets horizontal gaps for the beauty list: each item gets edgePadding on both sides, except that
 * the first item's left side and the last item's right side get endPadding instead.
 */
package com.cydelor.selfiecam.menu.beauty;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int edgePadding;
    private final int endPadding;
    private final RecyclerView.Adapter adapter;

    public ItemSpacingDecoration(Context context, RecyclerView.Adapter adapter) {
        edgePadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        endPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_9);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = outRect.right = edgePadding;

        // The position-0 check comes first, so a single-item list only gets the wider left gap. A
        // view without an adapter position (-1) keeps edgePadding on both sides, unless the
        // adapter is empty; then -1 equals getItemCount() - 1 and its right side gets endPadding.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = endPadding;
        } else if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
            outRect.right = endPadding;
        }
    }
}
