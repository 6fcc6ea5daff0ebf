/*
 * Builds the filter row from FilterManager's load, which delivers items in batches: each batch is
 * appended, and the batch marked finished fills the shared group-name list and tells the change
 * listener. Rows are either filters (FilterWrapper, shown with thumbnail and name) or packs not
 * yet downloaded (FilterResource, shown with a download icon). Tapping a filter selects and
 * reports it; tapping a pack starts its download, and FilterDownloadListener calls back into
 * onDownloaded or onDownloadFailed. A finished download swaps the pack row for its filters here
 * and in FilterManager, shifts the selection and tells the update listener.
 */
package com.cydelor.selfiecam.menu.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.mediabridgelib.bean.template.GlBaseTempLate;
import com.cydelor.selfiecam.common.adapter.BaseAdapter;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;
import com.cydelor.selfiecam.download.ResourceDownloader;
import com.cydelor.selfiecam.menu.filter.FilterManager;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.model.FilterResource;
import com.cydelor.selfiecam.resource.model.Resource;

import filter.base.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter row: FilterManager's filters in load order, and a pack not downloaded yet as one row
 * that downloads it when tapped.
 */
public class FilterAdapter extends BaseAdapter<FilterItem> implements FilterManager.OnFiltersLoadedListener,
        RowClickListener.Target {

    private static final int TYPE_FILTER = 0;
    private static final int TYPE_PACK = 1;

    /**
     * -1 means no row is selected; onDownloaded shifts this index when rows are inserted before
     * it.
     */
    private int selectedPosition = -1;
    private boolean lightStyle = true;
    /**
     * Set only by the batch marked finished; until then group names are not built, since the list
     * is still partial.
     */
    private boolean loadFinished;
    /** Group names, shared with the group row, filled from FilterManager once loaded. */
    private List<String> groupData;

    private OnFilterSelectedListener selectedListener;
    private OnFilterChangeListener changeListener;
    private OnFilterUpdateListener updateListener;
    private OnFilterDataListener dataListener;

    public FilterAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
        // The load starts here, before any listener can be set, so batches arriving that early
        // reach no listener.
        FilterManager.getInstance().loadFiltersAsync(context, this);
    }

    public List<FilterItem> getItems() {
        return items;
    }

    @Override
    public void onFiltersLoaded(List<FilterItem> filters, boolean finished) {
        // Appends at the end: with 5 rows present, a batch of 3 is inserted at positions 5 to 7.
        int start = items.size();
        items.addAll(filters);
        notifyItemRangeInserted(start, filters.size());
        if (finished) {
            loadFinished = true;
            refreshGroups();
            if (changeListener != null) {
                changeListener.onFilterListChanged();
            }
        }
        // Runs for every batch, finished or not, after the change listener.
        if (dataListener != null) {
            dataListener.onFilterDataLoaded();
        }
    }

    /**
     * Keeps the group row's own list object and refills it in place; if loading has already
     * finished, it is filled at once.
     */
    public void setGroupData(List<String> groupData) {
        this.groupData = groupData;
        refreshGroups();
    }

    private void refreshGroups() {
        if (groupData != null && loadFinished) {
            // Cleared and refilled rather than replaced, because the group adapter holds this same
            // list object.
            groupData.clear();
            groupData.addAll(FilterManager.getInstance().getGroupNames(context));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only the old and the new row are redrawn, and only when inside the list; -1 or a stale index
     * just clears the highlight.
     */
    public void setSelectedPosition(int position) {
        int last = selectedPosition;
        selectedPosition = position;
        if (last >= 0 && last < items.size()) {
            notifyItemChanged(last);
        }
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Selects the row of the given filter (the same object or the same folder), or nothing.
     */
    public void setSelectedFilter(GlBaseTempLate filter) {
        // Filter rows match by path, any other row only if it is the very object passed; with no
        // match the selection becomes -1.
        int found = -1;
        for (int i = 0; i < items.size(); i++) {
            FilterItem item = items.get(i);
            if (item == filter || (item instanceof FilterWrapper && item.getPath().equals(filter.getPath()))) {
                found = i;
                break;
            }
        }
        setSelectedPosition(found);
    }

    public void setLightStyle(boolean lightStyle) {
        this.lightStyle = lightStyle;
        notifyDataSetChanged();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        changeListener = listener;
    }

    public void setOnFilterUpdateListener(OnFilterUpdateListener listener) {
        updateListener = listener;
    }

    public void setOnFilterDataListener(OnFilterDataListener listener) {
        dataListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a FilterWrapper is a pack; the bind and click code cast it to
        // FilterResource.
        return items.get(position) instanceof FilterWrapper ? TYPE_FILTER : TYPE_PACK;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; binding picks its branch by the item's class.
        View view = LayoutInflater.from(context).inflate(R.layout.item_resource_menus, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // The listener reads the position at tap time, so one listener per holder stays right
        // after downloads shift the rows.
        view.setOnClickListener(new RowClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        FilterItem item = items.get(position);
        ImageView icon = (ImageView) holder.getView(R.id.iv_icon);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        View selectedMark = holder.getView(R.id.iv_selected);
        boolean selected = position == selectedPosition;
        title.setTextColor(lightStyle ? Color.BLACK : Color.WHITE);
        if (item instanceof FilterWrapper) {
            icon.setImageBitmap(item.getThumbnail());
            title.setText(item.getEnglishName());
            title.setBackgroundColor(item.getColor());
        } else {
            FilterResource pack = (FilterResource) item;
            icon.setImageResource(R.drawable.ic_download_menus);
            // While a pack downloads its row shows the downloading label, and taps on it are
            // ignored in onRowClick.
            title.setText(pack.isDownloading()
                    ? context.getString(R.string.str_menu_downloading)
                    : pack.getName(context));
            title.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * A filter is chosen; a pack not downloaded starts its download.
     */
    @Override
    public void onRowClick(View view, int position) {
        FilterItem item = items.get(position);
        if (item instanceof FilterWrapper) {
            setSelectedPosition(position);
            if (selectedListener != null) {
                selectedListener.onFilterSelected(position, (FilterWrapper) item);
            }
        } else {
            FilterResource pack = (FilterResource) item;
            if (!pack.isDownloading()) {
                // Marked downloading and redrawn before the download starts, so the label changes
                // at once and a second tap starts nothing.
                pack.updateDownloadStatus(Resource.STATUS_DOWNLOADING);
                notifyItemChanged(position);
                ResourceDownloader.getInstance().download(pack, new FilterDownloadListener(this, pack));
            }
        }
    }

    /**
     * The pack's row gives way to its filters, here and in FilterManager.
     */
    final void onDownloaded(FilterResource pack) {
        pack.updateDownloadStatus(Resource.STATUS_DOWNLOADED);
        int position = items.indexOf(pack);
        List<FilterWrapper> filters = pack.getFilters(context);
        // A pack no longer listed, or whose folder yields no filters, is treated as a failed
        // download: status back to none and a toast.
        if (position < 0 || filters == null || filters.isEmpty()) {
            onDownloadFailed(pack);
            return;
        }
        items.remove(position);
        items.addAll(position, filters);
        if (selectedPosition > position) {
            // Rows after the pack move by count minus one: pack at 4 with 3 filters turns a
            // selection of 6 into 8; a selection at or before 4 stays.
            selectedPosition += filters.size() - 1;
        }
        FilterManager.getInstance().replaceFilters(this, filters, position);
        FilterManager.getInstance().markDataChanged();
        refreshGroups();
        if (updateListener != null) {
            // The listener gets the pack's old position and the filter count, which
            // FilterUpdateListener uses to move the camera's index the same way.
            updateListener.onFilterUpdated(position, filters.size());
        }
    }

    final void onDownloadFailed(FilterResource pack) {
        // Back to not downloaded so a later tap can retry; the row is redrawn only while the pack
        // is still listed.
        pack.updateDownloadStatus(Resource.STATUS_DOWNLOAD_NONE);
        int position = items.indexOf(pack);
        if (position >= 0) {
            notifyItemChanged(position);
        }
        ToastUtil.show(context, R.string.str_download_filter_failed);
    }

    /**
     * Told of a tapped filter after its row has already been selected here.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(int position, FilterWrapper filter);
    }

    /**
     * The whole list has been loaded.
     */
    public interface OnFilterChangeListener {
        void onFilterListChanged();
    }

    /**
     * The pack at position was downloaded and replaced by its count filters.
     */
    public interface OnFilterUpdateListener {
        void onFilterUpdated(int position, int count);
    }

    /**
     * Filters were added to the list.
     */
    public interface OnFilterDataListener {
        void onFilterDataLoaded();
    }
}
