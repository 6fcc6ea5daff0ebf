package com.cydelor.selfiecam.common.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.common.utils.AppLogger;

/**
 * LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash, which comes
 * when the data changes without a matching notify: the layout pass is dropped and, when a
 * RecyclerView is attached, its adapter is told to rebind everything on the next frame.
 */
public class FixBugLinearLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;

    public FixBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLogger.error("FixBugLinearLayoutManager", "layout: " + e);
            if (recyclerView != null) {
                recyclerView.post(new RebindTask(recyclerView));
            }
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    private static class RebindTask implements Runnable {
        private final RecyclerView recyclerView;

        RebindTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
