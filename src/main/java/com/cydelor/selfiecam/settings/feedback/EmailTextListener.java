package com.cydelor.selfiecam.settings.feedback;

import android.widget.EditText;

import com.cydelor.selfiecam.widget.CustomEditText;

/**
 * Attached to both the email and the content field. Any count change refreshes the button state.
 */
class EmailTextListener implements CustomEditText.OnCharCountChangedListener {
    final FeedbackActivity activity;

    EmailTextListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCharCountChanged(EditText editText, int currentCharIndex, int maxChars) {
        activity.updateSubmitState();
    }
}
