package com.cydelor.selfiecam.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The editor's main menu: one horizontal row of MainMenuItem (filter, makeup, beauty, virtual
 * background, atmosphere). A click goes through the interceptor first; a selection is reported
 * with the item's type.
 */
public class EditMainMenu extends RecyclerView
        implements MainMenuAdapter.OnItemSelectedListener, MainMenuAdapter.OnItemAnimListener {

    public interface OnEditMenuSelectedListener {
        void onMenuItemSelected(int pos, int type);
    }

    private final MainMenuAdapter adapter;
    private OnEditMenuSelectedListener selectedListener;

    public EditMainMenu(Context context) {
        this(context, null);
    }

    public EditMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Rows are rebound in place, so each item runs its own select and deselect animation.
        setItemAnimator(null);
        adapter = new MainMenuAdapter(context);
        adapter.setOnItemSelectedListener(this);
        adapter.setOnItemAnimListener(this);
        adapter.loadItems();
        setAdapter(adapter);
    }

    /**
     * The interceptor decides for each click whether the item is selected here.
     */
    public void setMenuItemClickInterceptor(MainMenuAdapter.OnItemSelectGuard guard) {
        adapter.setGuard(guard);
    }

    public void setOnEditMenuSelectedListener(OnEditMenuSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public void onItemSelected(int oldType, int newType, int index) {
        if (selectedListener != null) {
            selectedListener.onMenuItemSelected(index, newType);
        }
    }

    /**
     * Keeps an item whose label is growing inside the row.
     */
    @Override
    public void onItemLayout(int index, int l, int r) {
        if (r > getWidth()) {
            scrollBy(r - getWidth(), 0);
        } else if (l < 0) {
            scrollBy(l, 0);
        }
    }
}
