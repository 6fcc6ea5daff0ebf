/*
 * Part of the gallery library stand-in: square thumbnails of the gallery's items; a tap opens the
 * browse view.
 */
package com.cam001.gallery.version2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cam001.gallery.data.PhotoInfo;
import com.sweet.selfie.makeuppro1.R;

class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {
    private final GalleryActivity activity;

    GridAdapter(GalleryActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_photo_widgets, parent, false);
        // Square cells: as high as a column is wide.
        if (parent.getWidth() > 0) {
            item.getLayoutParams().height = parent.getWidth() / GalleryActivity.COLUMNS;
        }
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PhotoInfo info = activity.mImgList.get(position);
        Glide.with(activity).load(info.getPath()).centerCrop().into(holder.image);
        holder.videoMark.setVisibility(info.isVideo() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new ItemClick(activity, position));
    }

    @Override
    public int getItemCount() {
        return activity.mImgList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View videoMark;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_item_image);
            videoMark = itemView.findViewById(R.id.gallery_item_video);
        }
    }

    private static class ItemClick implements View.OnClickListener {
        private final GalleryActivity activity;
        private final int position;

        ItemClick(GalleryActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            activity.openBrowse(position);
        }
    }
}
