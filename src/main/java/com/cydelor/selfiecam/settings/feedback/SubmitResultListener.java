/*
 * Turns FeedbackSubmitter's result into a toast, showing success or failure text depending on
 * isOk; nothing else is done with the result.
 */
package com.cydelor.selfiecam.settings.feedback;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.settings.feedback.submit.FeedbackSubmitter;

class SubmitResultListener implements FeedbackSubmitter.SubmitCallback {
    final FeedbackActivity activity;

    SubmitResultListener(FeedbackActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onSubmitResult(boolean isOk) {
        ToastUtil.show(activity, isOk ? R.string.str_feedback_successfully_submitted : R.string.str_feedback_submission_failed);
    }
}
