/*
 * Binds the fixed none row and passes its taps to the adapter's noneClickListener, if one is set.
 * Its look depends on outside state: the adapter's blackStyle picks the background drawable, and
 * the caller's selected flag drives the icon's selected state.
 */
package com.cydelor.selfiecam.menu.atmosphere.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;
import com.cydelor.selfiecam.resource.model.NoneResource;

/**
 * The "none" row: taking it removes the applied atmosphere.
 */
public class NoneViewHolder extends BaseViewHolder implements View.OnClickListener {

    private final AtmosphereAdapter adapter;

    NoneViewHolder(@NonNull View itemView, AtmosphereAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
    }

    void bind(NoneResource none, boolean selected) {
        ImageView icon = (ImageView) getView(R.id.iv_icon);
        icon.setImageResource(R.drawable.selector_makeup_none_src);
        icon.setBackgroundResource(adapter.blackStyle
                ? R.drawable.selector_makeup_none_background_black
                : R.drawable.selector_makeup_none_background_white);
        // The selector drawables take their state from this flag, so selected must be passed on
        // every bind, because rows are reused.
        icon.setSelected(selected);
        ((TextView) getView(R.id.tv_title)).setText(none.getName(itemView.getContext()));
        // The open marker never shows on this row; the icon's selected state marks it instead.
        getView(R.id.iv_selected).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (getAdapterPosition() != RecyclerView.NO_POSITION && adapter.noneClickListener != null) {
            adapter.noneClickListener.onNoneClick();
        }
    }

    public interface OnNoneClickListener {
        void onNoneClick();
    }
}
