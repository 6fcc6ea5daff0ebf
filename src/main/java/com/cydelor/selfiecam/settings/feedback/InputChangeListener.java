/*
 * Recomputes the feedback screen's attach and submit button state on every character count change
 * in the email or description field; the counts themselves are not used.
 */
package com.cydelor.selfiecam.settings.feedback;

import android.widget.EditText;

import com.cydelor.selfiecam.widget.CustomEditText;

class InputChangeListener implements CustomEditText.OnCharCountChangedListener {
    final FeedbackActivity activity;

    InputChangeListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCharCountChanged(EditText editText, int count, int maxCount) {
        activity.updateSubmitState();
    }
}
