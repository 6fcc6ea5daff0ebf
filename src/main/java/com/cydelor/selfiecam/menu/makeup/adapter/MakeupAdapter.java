/*
 * Feeds a list of makeup presets for one type, with a synthetic "none" row at position 0 and
 * preset i shown at position i + 1. loadMakeups fills items from MakeupResourceCache, and
 * selectByPath or a tap moves selectedPosition. MakeupItemClickListener reads the package-level
 * fields directly to report the choice to the listener.
 */
package com.cydelor.selfiecam.menu.makeup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseAdapter;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;
import com.cydelor.selfiecam.menu.makeup.MakeupResourceCache;
import com.cydelor.selfiecam.resource.bean.Makeup;

import java.util.ArrayList;
import java.util.List;

public class MakeupAdapter extends BaseAdapter<Makeup> {

    /**
     * Type code passed to the cache and echoed to the listener. It stays -1 until loadMakeups
     * runs.
     */
    int selectedType = -1;
    /**
     * An adapter position, so 0 means the none row and n means items.get(n - 1).
     */
    int selectedPosition = 0;
    OnMakeupSelectedListener listener;

    private boolean darkTheme;

    public MakeupAdapter(Context context) {
        super(context);
    }

    /**
     * With an empty list the none row is hidden too, so the count is 0; three presets give 4 rows.
     */
    @Override
    public int getItemCount() {
        // one extra leading "none" entry
        return ((items == null || items.size() == 0) ? 0 : 1 + items.size());

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_resource_menus, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * The type is stored before loading so that later clicks report the same type the list was
     * filled with.
     */
    public void loadMakeups(int resType) {
        selectedType = resType;

        if (items == null) {
            items = new ArrayList<Makeup>();
        }

        items.clear();
        List<Makeup> makeups = MakeupResourceCache.getInstance().getMakeups(context, selectedType);
        items.addAll(makeups);
        notifyDataSetChanged();
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        notifyDataSetChanged();
    }

    /**
     * Maps a stored preset path back to a row: a null or empty path selects the none row, a match
     * at index i selects row i + 1, and no match leaves the selection unchanged. Both the old and
     * new rows are refreshed so the marker moves.
     */
    public void selectByPath(String path) {

        if (items == null || items.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(path)) {

            int last = selectedPosition;
            selectedPosition = 0;
            notifyItemChanged(last);
            notifyItemChanged(selectedPosition);

            return;
        }

        for (int i = 0; i < items.size(); i++) {

            if (TextUtils.equals(path, items.get(i).getPath())) {

                int last = selectedPosition;
                selectedPosition = i + 1;
                notifyItemChanged(last);
                notifyItemChanged(selectedPosition);

                break;

            }

        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ImageView ivSelected = (ImageView) holder.getView(R.id.iv_selected);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        tvTitle.setTextColor(darkTheme ? Color.BLACK : Color.WHITE);
        // Holders are recycled, so the marker is hidden and cleared on every bind and shown again
        // only for the selected row.
        ivSelected.setVisibility(View.GONE);
        ivSelected.setBackground(null);

        int itemType = getItemViewType(position);

        // For the none row, its selected state drives the selector drawables instead of the marker
        // image.
        if (itemType == 0) {

            int backgroundRes = darkTheme ? R.drawable.selector_makeup_none_background_black: R.drawable.selector_makeup_none_background_white;
            ivIcon.setImageResource(R.drawable.selector_makeup_none_src);
            ivIcon.setBackground(context.getResources().getDrawable(backgroundRes));
            ivIcon.setSelected(selectedPosition == 0);

            tvTitle.setText(R.string.str_menu_none);

        } else if (getItemViewType(position) == 1) {

            if (selectedPosition == position) {
                ivSelected.setVisibility(View.VISIBLE);
            }

            // Shifts by one for the none row, so position 3 reads items.get(2).
            Makeup makeup = items.get(position - 1);

            tvTitle.setText(makeup.getEnglishName());
            ivIcon.setImageBitmap(makeup.createThumbBmp());
        }

        // A new listener per bind captures this position; rows refreshed by notifyItemChanged are
        // rebound and get a fresh one.
        holder.itemView.setOnClickListener(new MakeupItemClickListener(this, position));
    }

    public void setListener(OnMakeupSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types: 0 for the none row and 1 for every preset.
        return position == 0 ? 0 : 1;
    }

    public interface OnMakeupSelectedListener {
        void onMakeupSelected(int type, Makeup makeup);
    }

}
