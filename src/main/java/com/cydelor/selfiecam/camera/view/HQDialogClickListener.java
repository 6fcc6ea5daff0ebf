package com.cydelor.selfiecam.camera.view;

import com.cydelor.selfiecam.view.BaseDialogFragment;
import com.cydelor.selfiecam.widget.CustomSwitch;

/**
 * Answer to the high-quality dialog shown when the switch is turned on: confirming keeps it on,
 * cancelling turns the switch back off, which stores and applies the normal quality.
 */
class HQDialogClickListener implements BaseDialogFragment.DialogClickListener {
    final CameraTopMenu menu;
    final CustomSwitch customSwitch;

    HQDialogClickListener(CameraTopMenu menu, CustomSwitch customSwitch) {
        this.menu = menu;
        this.customSwitch = customSwitch;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        customSwitch.setSwitchOn(false);
        menu.onSwitchChanged(customSwitch, false);
    }
}
