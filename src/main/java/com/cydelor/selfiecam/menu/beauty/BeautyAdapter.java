/*
 * Drives the horizontal row of beauty functions. initItems builds one int array per function and
 * hands the list to the base adapter, and onBindViewHolder draws each row from that array together
 * with the selection index, the style flag and a MenuItemChecker. Each array holds, in order, the
 * function id, the icon shown when selected, the unselected icon for dark style, the unselected
 * icon for light style and the label string. selectFunction moves the single selection by id and
 * rebinds only the old and new rows.
 */
package com.cydelor.selfiecam.menu.beauty;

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
import com.cydelor.selfiecam.menu.MenuItemChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜功能菜单的Adapter
 */
public class BeautyAdapter extends BaseAdapter<int[]> {

    /**
     * The same list passed to setData. It stays null until initItems runs, and until then
     * selectFunction does nothing.
     */
    List<int[]> items;

    /**
     * 记录选中位置
     */
    int selectedPosition = -1;
    /**
     * Chooses the row assets: true uses index 2 of each array plus the black background and dot
     * drawables, and false uses index 3 plus the white ones.
     */
    private boolean darkStyle;

    /**
     * Stored by setSelectListener; nothing in this class calls it directly.
     */
    OnFunctionSelectedListener selectListener;

    /**
     * Asked on every bind whether a function differs from its default, which decides whether the
     * dot appears under the label.
     */
    private MenuItemChecker menuItemChecker;

    public BeautyAdapter(Context context) {
        super(context);
    }

    /**
     * Function ids run 1 to 11 in list order, so in this list a row's position is its id minus 1.
     * The ids must match the keys BeautyDefaults uses. Call this before selectFunction, which
     * ignores calls while the list is absent.
     */
    public void initItems() {
        items = new ArrayList<>();
        items.add(new int[]{1, R.drawable.selector_edit_menu_beauty_smooth_selected, R.drawable.selector_edit_menu_beauty_smooth, R.drawable.selector_menu_beauty_smooth_white, R.string.str_menu_beauty_smooth});
        items.add(new int[]{2, R.drawable.selector_edit_menu_beauty_white_selected, R.drawable.selector_edit_menu_beauty_white, R.drawable.selector_menu_beauty_white_white, R.string.str_menu_beauty_white});
        items.add(new int[]{3, R.drawable.selector_edit_menu_beauty_length_selected, R.drawable.selector_edit_menu_beauty_length, R.drawable.selector_menu_beauty_facesmall_white, R.string.str_menu_beauty_slim});
        items.add(new int[]{4, R.drawable.selector_edit_menu_beauty_enlarge_selected, R.drawable.selector_edit_menu_beauty_enlarge, R.drawable.selector_menu_beauty_eyeenlarge_white, R.string.str_menu_beauty_enlarge});
        items.add(new int[]{5, R.drawable.selector_edit_menu_beauty_narrow_selected, R.drawable.selector_edit_menu_beauty_narrow, R.drawable.selector_menu_beauty_nosenarrow_white, R.string.str_menu_beauty_narrow});
        items.add(new int[]{6, R.drawable.selector_edit_menu_beauty_slim_selected, R.drawable.selector_edit_menu_beauty_slim, R.drawable.selector_menu_beauty_faceshort_white, R.string.str_menu_beauty_length});
        items.add(new int[]{7, R.drawable.selector_edit_menu_beauty_slant_selected, R.drawable.selector_edit_menu_beauty_slant, R.drawable.selector_menu_beauty_eyeslant_white, R.string.str_menu_beauty_slant});
        items.add(new int[]{8, R.drawable.selector_edit_menu_beauty_hump_selected, R.drawable.selector_edit_menu_beauty_hump, R.drawable.selector_menu_beauty_noselong_white, R.string.str_menu_beauty_hump});
        items.add(new int[]{9, R.drawable.selector_edit_menu_beauty_brow_selected, R.drawable.selector_edit_menu_beauty_brow, R.drawable.selector_menu_beauty_forehead_white, R.string.str_menu_beauty_brow});
        items.add(new int[]{10, R.drawable.selector_edit_menu_beauty_size_selected, R.drawable.selector_edit_menu_beauty_size, R.drawable.selector_menu_beauty_mousesize_white, R.string.str_menu_beauty_size});
        items.add(new int[]{11, R.drawable.selector_edit_menu_beauty_smile_selected, R.drawable.selector_edit_menu_beauty_smile, R.drawable.selector_menu_beauty_smile_white, R.string.str_menu_beauty_smile});
        setData(items);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_beauty_menus, parent, false);
        return new BaseViewHolder(view);
    }

    public void setMenuItemChecker(MenuItemChecker checker) {
        menuItemChecker = checker;
    }

    public interface OnFunctionSelectedListener {
        void onFunctionSelected(int functionId);
    }

    /**
     * Redraws every row because each bind reads this flag for the icon, background, text colour
     * and dot.
     */
    public void setDarkStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
        this.notifyDataSetChanged();
    }

    /**
     * Scans the whole list and moves the selection to the row whose id matches; an unknown id
     * leaves the selection unchanged. Example: with row 2 selected, selectFunction(5) sets
     * selectedPosition to 4 and rebinds rows 2 and 4. Reselecting the current id still rebinds
     * that row, which is how applyProgress gets the changed dot redrawn.
     */
    public void selectFunction(int functionId) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            int[] item = items.get(i);

            if (item[0] == functionId) {
                // -1 means nothing is selected yet, so there is no previous row to clear.
                if (selectedPosition == -1) {
                    selectedPosition = i;
                    notifyItemChanged(i);
                } else {
                    int lastPosition = selectedPosition;
                    selectedPosition = i;
                    notifyItemChanged(lastPosition);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Returns -1 until a known id has been selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Precondition: initItems and setMenuItemChecker have both run, because items and
        // menuItemChecker are dereferenced here without checks.
        int functionId = items.get(position)[0];

        boolean updated = menuItemChecker.isChanged(functionId);
        boolean selected = selectedPosition == position;

        ImageView iconView = (ImageView) holder.getView(R.id.iv_beauty_icon);
        // The selected row uses index 1 in either style. Otherwise dark style takes index 2 and
        // light style takes index 3.
        iconView.setImageResource(selected ? items.get(position)[1] : items.get(position)[darkStyle ? 2 : 3]);
        iconView.setActivated(selected);
        // Only the selected row gets a background, chosen by style. Other rows have it cleared
        // because their views may be recycled from a selected row.
        iconView.setBackground(selected ?
                (context.getResources().getDrawable(darkStyle
                        ? R.drawable.beauty_item_background_black
                        : R.drawable.beauty_item_background_white)) : null);

        TextView nameView = (TextView) holder.getView(R.id.tv_beauty_name);
        nameView.setText(items.get(position)[4]);
        nameView.setTextColor(context.getResources().getColorStateList(darkStyle
                ? R.color.selector_color_menu_black_no_press
                : R.color.selector_color_menu_white_no_press));
        nameView.setSelected(selected);
        nameView.setSelected(false);
        // The bottom compound drawable is the changed marker. It is a dot when the checker reports
        // the function differs from its default, and it is cleared otherwise so recycled views
        // lose the dot.
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, updated
                ? (context.getResources().getDrawable(darkStyle
                ? R.drawable.beauty_item_dot_black
                : R.drawable.beauty_item_dot_white)) : null);

        // A new listener is attached on each bind so it carries this row's current position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    public void setSelectListener(OnFunctionSelectedListener listener) {
        this.selectListener = listener;
    }

}
