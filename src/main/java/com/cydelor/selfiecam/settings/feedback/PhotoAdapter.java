/*
 * Shows the photos attached to feedback as a horizontal row of thumbnails, each with a delete icon
 * wired to a RemovePhotoListener, and hands their file paths to the submission.
 */
package com.cydelor.selfiecam.settings.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.cam001.gallery.data.PhotoInfo;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseAdapter;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter<PhotoInfo> {
    public PhotoAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feedback_photo_widgets, parent, false);
        return new BaseViewHolder(itemView);
    }

    /**
     * Returns null rather than an empty list when there are no photos; otherwise collects each
     * non-empty data path, so two photos of which one has an empty path yield a one-element list.
     */
    List<String> getImagePaths() {
        if (null == items || items.isEmpty()) {
            return null;
        }

        List<String> paths = new ArrayList<>();
        for (PhotoInfo info : items) {
            if (!TextUtils.isEmpty(info._data)) {
                paths.add(info._data);
            }
        }

        return paths;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ImageView img = (ImageView) holder.getView(R.id.iv_img);
        // Glide loads the thumbnail from the photo's data path, and the delete listener is rebuilt
        // on every bind with the current position.
        Glide.with(context).load(items.get(position)._data).into(img);
        holder.getView(R.id.iv_delete).setOnClickListener(new RemovePhotoListener(this, position));
    }

    /**
     * An empty list or an out-of-range position is ignored. notifyDataSetChanged rebinds every
     * row, so each remaining delete listener receives its new position.
     */
    void removeAt(int pos) {
        if (null == items || items.isEmpty()) {
            return;
        }

        if (pos < 0 || pos > items.size() - 1) {
            return;
        }

        items.remove(pos);
        notifyDataSetChanged();
    }
}
