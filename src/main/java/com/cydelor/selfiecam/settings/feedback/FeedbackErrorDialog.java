package com.cydelor.selfiecam.settings.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.view.BaseDialogFragment;

/**
 * Tells what is missing or wrong in the feedback form: a title, an optional message and an OK
 * button that closes it.
 */
public class FeedbackErrorDialog extends BaseDialogFragment {

    public static FeedbackErrorDialog newInstance() {
        FeedbackErrorDialog dialog = new FeedbackErrorDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setTitle(String title) {
        getArguments().putString("title", title);
    }

    public void setMessage(String message) {
        getArguments().putString("message", message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_feedback_error_widgets;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.tv_dialog_title);
        titleView.setText(getArguments().getString("title"));
        // A dialog given only a title shows no empty message line.
        messageView.setVisibility(TextUtils.isEmpty(getArguments().getString("message")) ? View.GONE : View.VISIBLE);
    }
}
