/*
 * Permission explanation dialog with its own layout, the tag "permission-explain" and a window
 * placed nearer the top than the base default.
 */
package com.cydelor.selfiecam.view;

import android.os.Bundle;

import com.sweet.selfie.makeuppro1.R;

public class PermissionExplainDialog extends BaseDialogFragment {

    public static PermissionExplainDialog newInstance() {
        Bundle args = new Bundle();
        args.putString("tag", "permission-explain");
        // 0.2 overrides the 0.3 default read in setWindowLayout, so the window sits higher on
        // screen.
        args.putFloat("vertical_margin", 0.2f);
        PermissionExplainDialog dialog = new PermissionExplainDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_explain;
    }

}
