package com.cydelor.selfiecam.common.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create and bind the holders.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public final Context context;
    public List<T> items;
    /** May be null. Subclasses' click handlers report to it. */
    public ItemClickCallback itemClickCallback;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the list itself (not a copy) and redraws.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemClickCallback {
        void onItemClick(Object item, int position);
    }
}
