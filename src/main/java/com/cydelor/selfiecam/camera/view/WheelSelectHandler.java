package com.cydelor.selfiecam.camera.view;

import com.cydelor.selfiecam.view.WheelMenu;

/**
 * Switches between photo (0) and video (1) when the wheel under the record button settles on an
 * item: the record button first, then the camera screen.
 */
class WheelSelectHandler implements WheelMenu.WheelSelectListener {
    final CameraBottomMenu menu;

    WheelSelectHandler(CameraBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onWheelItemSelected(int position) {
        menu.setMode(position);
        if (menu.cameraController != null) {
            menu.cameraController.setCameraMode(position);
        }
    }
}
