package com.cydelor.selfiecam.common.adapter.base;

import android.content.Context;
import android.view.View;

import com.cydelor.selfiecam.common.adapter.BaseAdapter;

/**
 * A BaseAdapter whose item clicks carry the clicked view, the item and a click state.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseAdapter<T> {

    protected OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Reports a click on the item at position to the listener, if any.
     */
    protected void dispatchItemClick(View view, int position, int clickState) {
        if (onItemClickListener != null && items != null && position >= 0 && position < items.size()) {
            onItemClickListener.onItemClick(view, items.get(position), position, clickState);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int itemPosition, int clickState);
    }
}
