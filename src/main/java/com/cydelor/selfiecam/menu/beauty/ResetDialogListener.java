/*
 * Responds to the reset dialog. Confirming writes the mode's default table into BeautyParam, syncs
 * the slider, marks the parameters as reset and redraws the list and reset button; cancelling
 * dismisses the dialog.
 */
package com.cydelor.selfiecam.menu.beauty;

import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.view.BaseDialogFragment;

class ResetDialogListener implements BaseDialogFragment.DialogClickListener {

    final BeautyMenu menu;

    ResetDialogListener(BeautyMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onConfirm() {
        if (menu.preview) {
            EventTracker.trackEvent(menu.getContext(), "camera_beauty_click", "feature", "Reset");
        }

        // 全部重置到默认参数
        menu.beautyParam.update(BeautyDefaults.getDefaults(menu.preview));
        // The slider shows whatever progress BeautyParam reports after the update.
        if (menu.seekBarLayout != null) {
            menu.seekBarLayout.setProgress(menu.beautyParam.getProgress(), false);
        }

        //重置状态
        menu.beautyParam.setReset(true);
        // Rebinds every row so each changed dot reflects the new values.
        menu.beautyAdapter.notifyDataSetChanged();
        // Also notifies listeners and, in preview, shows or hides the reset button according to
        // isBeautyChanged.
        menu.updateResetVisibility();
    }

    @Override
    public void onCancel() {
        menu.resetDialog.dismiss();
    }
}
