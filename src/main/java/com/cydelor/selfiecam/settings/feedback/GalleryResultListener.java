/*
 * Receives the photo picked in the gallery for the feedback screen, rejecting files over 1 MB with
 * a toast and otherwise appending the photo to the activity's adapter and refreshing the button
 * state.
 */
package com.cydelor.selfiecam.settings.feedback;

import android.content.Intent;
import android.text.TextUtils;

import com.cam001.gallery.OnResultListener;
import com.cam001.gallery.data.PhotoInfo;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.util.FileUtils;

class GalleryResultListener implements OnResultListener<PhotoInfo> {
    final FeedbackActivity activity;

    GalleryResultListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public Intent onResultAttached(PhotoInfo photo) {
        // An empty result or a photo without a data path is ignored without any message.
        if (null != photo && !TextUtils.isEmpty(photo._data)) {
            boolean bigFile = FileUtils.getFileSizeMb(photo.getPath()) > 1.0F;
            if (bigFile) {
                ToastUtil.show(activity, R.string.str_feedback_less_than_1mb);
            } else {
                activity.imageAdapter.addItem(photo);
                activity.updateSubmitState();
            }
        }

        // Null is returned in every case.
        return null;
    }
}
