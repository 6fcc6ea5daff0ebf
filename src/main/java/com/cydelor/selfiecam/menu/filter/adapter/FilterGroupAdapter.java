/*
 * Shows the group names as a row of labels with one highlighted. Its item list is the same object
 * FilterAdapter refills through setGroupData, so the names appear once the filter load finishes,
 * and the owner must call notifyDataSetChanged afterwards, as FilterChangeListener does. A tap is
 * only reported to the listener; the highlight moves when the listener calls setSelectedGroup,
 * which GroupSelectionListener does before scrolling the filters.
 */
package com.cydelor.selfiecam.menu.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseAdapter;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of filter group names above the filters; its list is filled by FilterAdapter.
 */
public class FilterGroupAdapter extends BaseAdapter<String> implements RowClickListener.Target {

    /**
     * Starts at the first group; an index at or past the list size highlights nothing.
     */
    private int selectedGroup = 0;
    private boolean lightStyle = true;
    private OnGroupSelectedListener listener;

    public FilterGroupAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    public List<String> getGroupData() {
        return items;
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * @param group index of the group; FilterManager gives the count for an unknown one, which
     *              selects none
     */
    public void setSelectedGroup(int group) {
        int last = selectedGroup;
        selectedGroup = group;
        // Out-of-range indexes are not redrawn: with 4 groups, selecting 4 only clears the old
        // highlight.
        if (last < items.size()) {
            notifyItemChanged(last);
        }
        if (group < items.size()) {
            notifyItemChanged(group);
        }
    }

    public void setLightStyle(boolean lightStyle) {
        this.lightStyle = lightStyle;
        notifyDataSetChanged();
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_group_menus, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new RowClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_title);
        title.setText(items.get(position));
        title.setTextColor(context.getResources().getColorStateList(lightStyle
                ? R.color.selector_color_menu_black_no_press
                : R.color.selector_color_menu_white_no_press));
        // Only the label at selectedGroup is marked selected; an out-of-range index leaves every
        // label unselected.
        title.setSelected(position == selectedGroup);
    }

    @Override
    public void onRowClick(View view, int position) {
        // The highlight is not moved here; the listener decides whether to call setSelectedGroup.
        if (listener != null) {
            listener.onGroupSelected(position, items.get(position));
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int position, String group);
    }
}
