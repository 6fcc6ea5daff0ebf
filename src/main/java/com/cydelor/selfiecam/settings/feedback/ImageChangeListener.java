/*
 * Re-evaluates the feedback screen's buttons whenever the photo adapter reports an item click,
 * which RemovePhotoListener sends after each deletion.
 */
package com.cydelor.selfiecam.settings.feedback;

import com.cydelor.selfiecam.common.adapter.BaseAdapter;

class ImageChangeListener implements BaseAdapter.ItemClickCallback {
    final FeedbackActivity activity;

    ImageChangeListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item, int position) {
        activity.updateSubmitState();
    }
}
