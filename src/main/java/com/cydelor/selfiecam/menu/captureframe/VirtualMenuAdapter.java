/*
 * Lists the five shape items of the virtual menu, each an int row of type, selected icon, black
 * icon, white icon and label text, and tracks one selected position. The selection changes through
 * selectItem, called with a type, or through taps handled by ItemClickListener, which reads items,
 * selectedPosition and listener directly; both notify only the rows that changed. Binding picks
 * each row's icon from the selection and setUseWhiteIcons, and puts a dot under items the
 * selection checker reports as used.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseAdapter;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;
import com.cydelor.selfiecam.menu.SelectionChecker;

import java.util.ArrayList;
import java.util.List;

public class VirtualMenuAdapter extends BaseAdapter<int[]> {

    /**
     * Null until loadItems runs; rows are indexed by position, and selectItem and
     * ItemClickListener match types against index 0.
     */
    List<int[]> items;
    /**
     * -1 means no item is selected, so every row shows an unselected icon.
     */
    int selectedPosition = -1;

    private SelectionChecker selectionChecker;
    private boolean useWhiteIcons;

    public VirtualMenuAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_virtual_menu, parent, false);
        return new BaseViewHolder(view);
    }

    public void loadItems() {
        items = new ArrayList<>();
        // 1, 2, 3, 4, 5: circular, triangle, hexago, heart_shaped, rubber
        // The resource ids are [icon id at selected state, icon id at un-selected state-black version,
        // icon id at un-selected state-white version, text resource id]
        items.add(new int[] {1,
                R.drawable.selector_edit_menu_virtual_circular_selected,
                R.drawable.selector_edit_menu_virtual_circular,
                R.drawable.selector_edit_menu_virtual_circular_white,
                R.string.str_menu_virtual_circular});
        items.add(new int[] {2,
                R.drawable.selector_edit_menu_virtual_triangle_selected,
                R.drawable.selector_edit_menu_virtual_triangle,
                R.drawable.selector_edit_menu_virtual_triangle_white,
                R.string.str_menu_virtual_triangle});
        items.add(new int[] {3,
                R.drawable.selector_edit_menu_virtual_hexago_selected,
                R.drawable.selector_edit_menu_virtual_hexago,
                R.drawable.selector_edit_menu_virtual_hexago_white,
                R.string.str_menu_virtual_hexago});
        items.add(new int[] {4,
                R.drawable.selector_edit_menu_virtual_heart_shaped_selected,
                R.drawable.selector_edit_menu_virtual_heart_shaped,
                R.drawable.selector_edit_menu_virtual_heart_shaped_white,
                R.string.str_menu_virtual_heart_shaped});
        items.add(new int[] {5,
                R.drawable.selector_edit_menu_virtual_rubber_selected,
                R.drawable.selector_edit_menu_virtual_rubber,
                R.drawable.selector_edit_menu_virtual_rubber_white,
                R.string.str_menu_virtual_rubber});
        // Passed to the base adapter through setData and also kept in items for lookups by
        // position and type.
        setData(items);
    }

    public void setSelectionChecker(SelectionChecker selectionChecker) {
        this.selectionChecker = selectionChecker;
    }

    public void setUseWhiteIcons(boolean useWhiteIcons) {
        this.useWhiteIcons = useWhiteIcons;
        // Every row is rebound because each unselected icon depends on this flag.
        notifyDataSetChanged();
    }

    public void selectItem(int type) {
        // Before loadItems, or with no items, nothing is selected.
        if (items == null || items.isEmpty()) {
            return;
        }

        // An unknown type changes nothing. Example: with position 0 selected, selectItem(3) moves
        // the selection to index 2 and notifies rows 0 and 2; from -1 only row 2 is notified.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i)[0] == type) {
                final int oldSelectedPosition = selectedPosition;
                if (selectedPosition == -1) {
                    selectedPosition = i;
                    notifyItemChanged(i);
                } else {
                    selectedPosition = i;
                    notifyItemChanged(oldSelectedPosition);
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // selectionChecker is called without a null check, so setSelectionChecker must come before
        // the first bind.
        boolean isUsed = selectionChecker.isUsed(items.get(position)[0]);
        boolean isSelected = selectedPosition == position;

        ImageView icon = (ImageView) holder.getView(R.id.iv_icon);
        // A selected row uses index 1; other rows use index 3 when white icons are on, else index
        // 2.
        icon.setImageResource(isSelected
                ? items.get(position)[1]
                : items.get(position)[useWhiteIcons ? 3 : 2]);

        icon.setActivated(true);
        icon.setBackground(isSelected
                ? context.getResources().getDrawable(R.drawable.virtual_item_background_black)
                : null);

        TextView name = (TextView) holder.getView(R.id.tv_name);
        name.setText(items.get(position)[4]);
        name.setTextColor(context.getResources().getColorStateList(R.color.selector_color_menu_black_no_press));

        name.setSelected(isSelected);
        name.setSelected(false);
        // Used items get a dot drawn below the label; others get none.
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                isUsed
                ? context.getResources().getDrawable(R.drawable.virtual_item_dot_black)
                : null);

        // Register event listeners
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * Package-private so ItemClickListener can call it; while it is null, taps only move the
     * selection.
     */
    OnItemSelectedListener listener;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int type);
    }
}
