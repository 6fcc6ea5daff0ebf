/*
 * Shows a fixed row of four makeup categories whose itemId values are the type codes used by
 * MakeupResourceCache and MakeupTypeNames. loadItems builds the list, and onBindViewHolder picks
 * the icon, colour and background from darkTheme and the tapped row. A MenuItemChecker decides
 * whether a dot marks each category, and TypeClickListener updates selectedPosition and forwards
 * taps to the inherited item-click callback.
 */
package com.cydelor.selfiecam.menu.makeup.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.cydelor.selfiecam.menu.makeup.MakeupItem;

import java.util.ArrayList;

public class MakeupTypeAdapter extends BaseAdapter<MakeupItem>  {

    /**
     * -1 means no category has been tapped yet, so no row shows the selected icon.
     */
    int selectedPosition = -1;

    private MenuItemChecker selectionChecker;

    private boolean darkTheme;

    public MakeupTypeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_makeup_type_menus, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Display order differs from code order: positions 0 to 3 hold codes 0, 2, 3, 1, so eyebrow
     * (code 1) sits at position 3 and callers must use itemId, not position, as the type.
     */
    public void loadItems() {
        items = new ArrayList<>();
        items.add(new MakeupItem(0, R.string.str_menu_makeup_lipstick,
                R.drawable.selector_menu_makeup_lipstick_white,
                R.drawable.selector_menu_makeup_lipstick_black,
                R.drawable.selector_menu_makeup_lipstick_selected));

        items.add(new MakeupItem(2, R.string.str_menu_makeup_blush,
                R.drawable.selector_menu_makeup_blush_white,
                R.drawable.selector_menu_makeup_blush_black,
                R.drawable.selector_menu_makeup_blush_selected));

        items.add(new MakeupItem(3, R.string.str_menu_makeup_trimming,
                R.drawable.selector_menu_makeup_facetrim_white,
                R.drawable.selector_menu_makeup_facetrim_black,
                R.drawable.selector_menu_makeup_facetrim_selected));

        items.add(new MakeupItem(1, R.string.str_menu_makeup_eyebrow,
                R.drawable.selector_menu_makeup_eyebrow_white,
                R.drawable.selector_menu_makeup_eyebrow_black,
                R.drawable.selector_menu_makeup_eyebrow_selected));

        notifyDataSetChanged();
    }

    /**
     * Must be set before the first bind, since onBindViewHolder calls it for every row.
     */
    public void setSelectionChecker(MenuItemChecker selectionChecker) {
        this.selectionChecker = selectionChecker;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Looked up by itemId, so the dot follows the category whatever its position.
        boolean isChecked = selectionChecker.isChanged(items.get(position).itemId);
        boolean selected = (selectedPosition == position);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);

        tvTitle.setText(items.get(position).titleRes);

        // The selected icon is the same in both themes; only the unselected icon, text colour,
        // selected background and dot drawable switch with darkTheme.
        if (darkTheme) {
            ivIcon.setImageResource(selected ? items.get(position).selectedIconRes : items.get(position).blackIconRes);
            ivIcon.setActivated(true);
            tvTitle.setTextColor(Color.BLACK);
            ivIcon.setBackground(selected ? context.getResources().getDrawable(R.drawable.beauty_item_background_black) : null);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    isChecked ? context.getResources().getDrawable(R.drawable.beauty_item_dot_black): null);
        } else {
            ivIcon.setImageResource(selected ? items.get(position).selectedIconRes : items.get(position).whiteIconRes);
            ivIcon.setActivated(true);
            tvTitle.setTextColor(Color.WHITE);
            ivIcon.setBackground(selected ? context.getResources().getDrawable(R.drawable.beauty_item_background_white) : null);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    isChecked ? context.getResources().getDrawable(R.drawable.beauty_item_dot_white): null);
        }

        holder.itemView.setOnClickListener(new TypeClickListener(this, position));
    }

}
