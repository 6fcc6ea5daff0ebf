/*
 * Deletes the photo at the bound position and then forwards the click, with a null item, to the
 * adapter's callback so the feedback screen can refresh its buttons.
 */
package com.cydelor.selfiecam.settings.feedback;

import android.view.View;

class RemovePhotoListener implements View.OnClickListener {
    final PhotoAdapter adapter;
    final int position;

    RemovePhotoListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeAt(position);
        if (null != adapter.itemClickCallback) {
            adapter.itemClickCallback.onItemClick(null, position);
        }
    }
}
