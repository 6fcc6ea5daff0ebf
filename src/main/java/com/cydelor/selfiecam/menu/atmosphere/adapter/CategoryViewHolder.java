/*
 * Binds an atmosphere category resource to a row and routes taps to the adapter's category
 * listener. bind stores the resource for onClick and reads adapter state: downloadPercents for the
 * progress text and openStateChecker for the marker. On a tap, onClick calls
 * categoryClickListener. Both listener fields may be null; then the marker stays hidden and taps
 * do nothing.
 */
package com.cydelor.selfiecam.menu.atmosphere.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;

/**
 * A category row: its thumbnail once downloaded, its name (or how much is downloaded), marked
 * while open.
 */
public class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {

    private final AtmosphereAdapter adapter;
    private AtmosphereResource resource;

    CategoryViewHolder(@NonNull View itemView, AtmosphereAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
    }

    void bind(AtmosphereResource resource) {
        this.resource = resource;
        ImageView icon = (ImageView) getView(R.id.iv_icon);
        TextView title = (TextView) getView(R.id.tv_title);
        // A resource that is not yet downloaded, or whose thumbnail comes back null, gets the
        // download icon instead.
        Bitmap thumb = resource.isDownloaded() ? resource.getThumbnail(itemView.getContext()) : null;
        if (thumb != null) {
            icon.setImageBitmap(thumb);
        } else {
            icon.setImageResource(R.drawable.ic_download_menus);
        }
        // A downloading resource with no entry yet shows 0 percent; a stored 42 is passed as the
        // format argument as it stands.
        Integer percent = adapter.downloadPercents.get(resource);
        title.setText(resource.isDownloading()
                ? itemView.getContext().getString(R.string.str_menu_downloading_percent,
                        percent == null ? 0 : percent)
                : resource.getName(itemView.getContext()));
        title.setBackgroundColor(resource.getColor());
        boolean open = adapter.openStateChecker != null && adapter.openStateChecker.isOpen(resource.getDescription());
        getView(R.id.iv_selected).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // Taps are dropped while the resource downloads, and also on a row whose position the
        // adapter no longer knows.
        if (position != RecyclerView.NO_POSITION && adapter.categoryClickListener != null && !resource.isDownloading()) {
            adapter.categoryClickListener.onCategoryClick(resource, position);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(AtmosphereResource resource, int position);
    }

    public interface OpenStateChecker {
        boolean isOpen(String resourceDesc);
    }
}
