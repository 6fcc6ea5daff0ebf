/*
 * Plain message dialog: the caller's text goes into the "message" argument and the base class's
 * default layout handling does the rest.
 */
package com.cydelor.selfiecam.view;

import android.content.Context;
import android.os.Bundle;

import com.sweet.selfie.makeuppro1.R;

public class MessageDialog extends BaseDialogFragment {

    public static MessageDialog newInstance(Context context, String msg) {
        Bundle args = new Bundle();
        // No "tag" is stored, so showExplicit shows this dialog with a null tag.
        args.putString("message", msg);
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }
}
