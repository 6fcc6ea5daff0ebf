/*
 * Confirmation dialog whose message comes from a string resource, with the tag "high-quality" for
 * showExplicit and a confirm button that cannot be bypassed by back or outside touch.
 */
package com.cydelor.selfiecam.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;

public class HighQualityDialog extends BaseDialogFragment {
    public static HighQualityDialog newInstance(Context context) {
        Bundle args = new Bundle();
        args.putString("message", context.getResources().getString(R.string.str_alert_open_highquality));
        args.putString("tag", "high-quality");
        HighQualityDialog dialog = new HighQualityDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here, once the view exists, so back presses and outside taps no longer dismiss the
        // dialog and the user must use a button.
        setCancelable(false);
        yesButton.setText(R.string.str_edit_exit_dialog_ok);
    }
}
