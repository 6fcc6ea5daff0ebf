/*
 * Handles the clear-confirmation dialog: confirming removes every stored makeup choice, redraws
 * the main list's changed marks, syncs the emptied params and hides the clear button.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.view.View;

import com.cydelor.selfiecam.view.BaseDialogFragment;

class ClearDialogListener implements BaseDialogFragment.DialogClickListener {
    final MakeupMenu menu;

    ClearDialogListener(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onConfirm() {
        menu.paramManager.getModeParams().getMakeupParam().clear();
        menu.adapter.notifyDataSetChanged();
        menu.syncParams();
        menu.clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCancel() {
        menu.clearDialog.dismiss();
    }
}
