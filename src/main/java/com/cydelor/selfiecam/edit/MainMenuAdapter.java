/*
 * Supplies the edit screen's main menu, where each item is an int array of {type id, icon
 * resource, label resource}. The selection is kept as a position in selectedIndex. It changes
 * either through clicks handled by MenuItemClickListener, which are guarded and notify the
 * listener, or through selectById, which does neither. Each bind gives a MainMenuItem the shared
 * label-width measurer, a listener that relays width animation to OnItemAnimListener, and a click
 * listener bound to its position.
 */
package com.cydelor.selfiecam.edit;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseAdapter;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Display the options of editing that show the functions of editing.
 */

public class MainMenuAdapter extends BaseAdapter<int[]> {

    /**
     * Click selection only happens when this guard is set and returns false for the item's type
     * id.
     */
    OnItemSelectGuard guard;
    OnItemSelectedListener selectedListener;
    OnItemAnimListener animListener;

    /**
     * An index into items, not a type id.
     */
    int selectedIndex = 0;//current selected index
    /**
     * Cache filled by MenuTextWidthMeasurer; 0 means the labels have not been measured yet.
     */
    int maxLabelWidth = 0;

    private boolean firstBindDone = false;

    /**
     * Shared by every bind, so the labels are measured once per adapter.
     */
    private final TextWidthProvider textWidthProvider = new MenuTextWidthMeasurer(this);


    public MainMenuAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_menu_edit, parent, false);
        return new BaseViewHolder(view);
    }


    /**
     * 联动代码来触发的选中
     *
     * @param typeId 功能类型
     */
    public void selectById(int typeId) {
        // A null items list is ignored, and an unmatched typeId leaves the selection unchanged.
        // Unlike a click, this never notifies the selected listener.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The loop keeps going after a match, so if type ids repeat, the last match wins.
            if (typeId == items.get(i)[0]) {
                int lastSelect = selectedIndex;
                selectedIndex = i;
                // Both the new row and the old row are rebound; if they are the same, that row is
                // rebound twice.
                notifyItemChanged(selectedIndex);
                notifyItemChanged(lastSelect);
            }
        }
    }


    public void loadItems() {
        // Reset so that the first bind after reloading passes false to setItemSelected.
        firstBindDone = false;

        List<int[]> items = new ArrayList<>();
        // This order sets the positions. Type ids 3, 2, 1, 7 and 8 differ from the positions 0 to
        // 4, so the initial selectedIndex of 0 is the filter item with type 3.
        items.add(new int[]{3, R.drawable.selector_edit_item_filters,
                R.string.str_edit_filter});
        items.add(new int[]{2, R.drawable.selector_edit_item_makeups,
                R.string.str_edit_makeup});
        items.add(new int[]{1, R.drawable.selector_edit_item_beauty,
                R.string.str_edit_beauty});
        items.add(new int[]{7, R.drawable.selector_edit_item_virtual,
                R.string.str_edit_virtual});
        items.add(new int[]{8, R.drawable.selector_edit_item_atmosphere,
                R.string.str_edit_atmosphere});

        setData(items);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        MainMenuItem itemView = (MainMenuItem) holder.getView(R.id.view_item);
        itemView.setImageResource(items.get(position)[1]);
        itemView.setText(items.get(position)[2], textWidthProvider);
        itemView.setOnAnimChangedListener(new MenuItemAnimListener(this, position, holder));
        // Only the first bind after loadItems passes false here; every later bind passes true.
        itemView.setItemSelected(selectedIndex == position, firstBindDone);
        firstBindDone = true;

        holder.itemView.setOnClickListener(new MenuItemClickListener(this, position));
    }

    public void setGuard(OnItemSelectGuard guard) {
        this.guard = guard;
    }


    public interface OnItemSelectGuard {
        /**
         * type is element 0 of an item, its type id. True takes the click over, so the item is not
         * selected.
         */
        boolean interceptSelect(int type);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.selectedListener = onItemSelectedListener;
    }

    public void setOnItemAnimListener(OnItemAnimListener animListener) {
        this.animListener = animListener;
    }

    public interface OnItemSelectedListener {
        /**
         * Receives the old and new type ids plus the new position.
         */
        void onItemSelected(int oldType, int newType, int index);
    }

    public interface OnItemAnimListener {
        /**
         * Receives the item's position and the left and right edges of its view while its width
         * animates.
         */
        void onItemLayout(int index, int l, int r);
    }

    interface TextWidthProvider {
        int measureWidth(TextPaint paint);
    }
}
