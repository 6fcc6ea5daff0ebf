/*
 * Backs the atmosphere row with three kinds of rows chosen by item class: a none row, category
 * rows and effect rows. Items come from AtmosphereManager.loadAsync, either appended one pack at a
 * time or replaced by the manager's complete list. One selected position is kept across all rows
 * and rebound on change. Category downloads record a percentage per resource and rebind that
 * resource's row on each step, until the end sets its download status.
 */
package com.cydelor.selfiecam.menu.atmosphere.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;
import com.cydelor.selfiecam.common.adapter.base.BaseRecyclerAdapter;
import com.cydelor.selfiecam.download.ResourceDownloader;
import com.cydelor.selfiecam.menu.MenuItemChecker;
import com.cydelor.selfiecam.menu.atmosphere.AtmosphereManager;
import com.cydelor.selfiecam.menu.filter.adapter.RowClickListener;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;
import com.cydelor.selfiecam.resource.model.NoneResource;
import com.cydelor.selfiecam.resource.model.Resource;

import filter.base.model.FilterItem;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The atmosphere row: "none", then the categories, with the effects of an open category right
 * after it. Once loaded it shows AtmosphereManager's own list, which the manager edits and
 * notifies when a category opens or closes.
 */
public class AtmosphereAdapter extends BaseRecyclerAdapter<FilterItem> implements AtmosphereManager.AtmosphereLoadListener,
        RowClickListener.Target {

    /**
     * Chosen in getItemViewType by the class of each item, not by its position.
     */
    static final int TYPE_NONE = 0;
    static final int TYPE_CATEGORY = 1;
    static final int TYPE_EFFECT = 2;

    /**
     * Starts at 0, the first row; notifyRow skips any old or new position outside the list.
     */
    private int selectedPosition = 0;
    boolean blackStyle;

    CategoryViewHolder.OnCategoryClickListener categoryClickListener;
    CategoryViewHolder.OpenStateChecker openStateChecker;
    NoneViewHolder.OnNoneClickListener noneClickListener;
    /**
     * Called for every selected effect row while binding, so it has to be set before effect rows
     * are shown.
     */
    private MenuItemChecker itemChecker;
    /** How much of each category now downloading is done, in percent. */
    final Map<AtmosphereResource, Integer> downloadPercents = new IdentityHashMap<>();

    public AtmosphereAdapter(Context context) {
        super(context);
        // An empty list from the start lets onLoaded append the first pack with no special case.
        items = new ArrayList<>();
    }

    /**
     * Loads the list, or takes the one loaded before.
     */
    public void refresh() {
        // The answer comes through onLoaded, either pack by pack or as the complete list at once.
        AtmosphereManager.getInstance().loadAsync(context, this);
    }

    /**
     * @param list   one pack while loading, or the complete list
     * @param cached true for the complete list
     */
    @Override
    public void onLoaded(List<FilterItem> list, boolean cached) {
        if (cached) {
            // The adapter takes the manager's list object itself, so later edits the manager makes
            // to it show up once the manager notifies.
            items = list;
            notifyDataSetChanged();
        } else {
            // With 5 rows already there and a pack of 3, rows 5 to 7 are inserted.
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setOnCategoryClickListener(CategoryViewHolder.OnCategoryClickListener listener) {
        categoryClickListener = listener;
    }

    public void setOpenStateChecker(CategoryViewHolder.OpenStateChecker checker) {
        openStateChecker = checker;
    }

    public void setItemChecker(MenuItemChecker checker) {
        itemChecker = checker;
    }

    public void setOnNoneClickListener(NoneViewHolder.OnNoneClickListener listener) {
        noneClickListener = listener;
    }

    public void setBlackStyle(boolean blackStyle) {
        this.blackStyle = blackStyle;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        int last = selectedPosition;
        selectedPosition = position;
        notifyRow(last);
        notifyRow(position);
    }

    private void notifyRow(int position) {
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Downloads a category's pack; its row shows the progress, the listener hears the outcome.
     */
    public void downloadResource(AtmosphereResource resource, int position,
                                 ResourceDownloader.DownloadListener listener) {
        // The status and row change before the download starts, so the row shows the downloading
        // state at once.
        resource.updateDownloadStatus(Resource.STATUS_DOWNLOADING);
        notifyItemChanged(position);
        ResourceDownloader.getInstance().download(resource, new CategoryDownloadListener(this, resource, listener));
    }

    final void onDownloadProgress(AtmosphereResource resource, float progress) {
        // The fraction becomes a whole percent: 0.426 is stored as 43. The map is keyed by
        // identity, so each resource object has its own entry.
        downloadPercents.put(resource, Math.round(progress * 100));
        // A category no longer in the list gives -1, and no row is rebound.
        notifyRow(items.indexOf(resource));
    }

    final void onDownloadEnded(AtmosphereResource resource, boolean succeeded) {
        downloadPercents.remove(resource);
        // A failed download puts the resource back to not downloaded.
        resource.updateDownloadStatus(succeeded ? Resource.STATUS_DOWNLOADED : Resource.STATUS_DOWNLOAD_NONE);
        notifyRow(items.indexOf(resource));
    }

    @Override
    public int getItemViewType(int position) {
        FilterItem item = items.get(position);
        if (item instanceof NoneResource) {
            return TYPE_NONE;
        }
        // Any item that is neither a NoneResource nor an AtmosphereResource is bound as an effect.
        return item instanceof AtmosphereResource ? TYPE_CATEGORY : TYPE_EFFECT;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three kinds of rows share one layout and differ only in their holder and binding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_resource_menus, parent, false);
        if (viewType == TYPE_NONE) {
            return new NoneViewHolder(view, this);
        } else if (viewType == TYPE_CATEGORY) {
            return new CategoryViewHolder(view, this);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        // Only effect rows get their click handler here; the none and category holders are given
        // the adapter instead.
        view.setOnClickListener(new RowClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        FilterItem item = items.get(position);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        // The title colour is set for every kind of row before the kind-specific binding.
        title.setTextColor(blackStyle ? Color.BLACK : Color.WHITE);
        boolean selected = position == selectedPosition;
        if (holder instanceof NoneViewHolder) {
            ((NoneViewHolder) holder).bind((NoneResource) item, selected);
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind((AtmosphereResource) item);
        } else {
            ((ImageView) holder.getView(R.id.iv_icon)).setImageBitmap(item.getThumbnail());
            title.setText(item.getEnglishName());
            title.setBackgroundColor(item.getColor());
            // The check mark needs both the selection and the checker; AtmosphereItemChecker
            // ignores the position and looks only at the applied scale.
            holder.getView(R.id.iv_selected).setVisibility(
                    selected && itemChecker.isChanged(position) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRowClick(View view, int position) {
        // The selection moves first, so the tapped row is already marked when the click is passed
        // on.
        setSelectedPosition(position);
        dispatchItemClick(view, position, 0);
    }
}
