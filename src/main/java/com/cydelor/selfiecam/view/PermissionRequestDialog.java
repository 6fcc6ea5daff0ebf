/*
 * Non-cancelable permission request dialog whose message and button labels all come from string
 * resources, shown under the tag "permission-request".
 */
package com.cydelor.selfiecam.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;

public class PermissionRequestDialog extends BaseDialogFragment {

    public static PermissionRequestDialog newInstance(Context context) {
        Bundle args = new Bundle();
        args.putString("message", context.getResources().getString(R.string.str_permission_request));
        args.putString("tag", "permission-request");
        PermissionRequestDialog dialog = new PermissionRequestDialog();
        dialog.setArguments(args);
        // Set in the factory, before any showing, so back presses and outside taps never dismiss
        // it and the user must answer with a button.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons are relabelled, which assumes dialog_message contains both of them.
        noButton.setText(R.string.str_permission_request_no);
        yesButton.setText(R.string.str_permission_request_yes);
    }

}
