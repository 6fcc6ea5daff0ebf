/*
 * Reset confirmation dialog that takes caller text and relabels the confirm button with the reset
 * wording.
 */
package com.cydelor.selfiecam.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;

public class ResetDialog extends BaseDialogFragment {

    public static ResetDialog newInstance(Context context, String msg) {
        Bundle args = new Bundle();
        args.putString("message", msg);
        ResetDialog dialog = new ResetDialog();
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
        // Only the yes label changes; the no button keeps the layout's text and the listener
        // attached by the base class.
        yesButton.setText(R.string.str_edit_reset_dialog_yes);
    }

}
