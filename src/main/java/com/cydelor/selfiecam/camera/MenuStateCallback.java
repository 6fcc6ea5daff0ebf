package com.cydelor.selfiecam.camera;

import android.view.View;

import com.cydelor.selfiecam.menu.MenuBase.OnMenuCloseListener;
import com.cydelor.selfiecam.menu.MenuModes;

class MenuStateCallback implements OnMenuCloseListener {
    final CameraActivity activity;
    final int mode;

    MenuStateCallback(CameraActivity cameraActivity, int menuMode) {
        this.activity = cameraActivity;
        this.mode = menuMode;
    }

    /**
     * Hides the current menu and moves the bottom and top menus to the captured mode, all passed
     * 200. Leaving an extended mode restores the grid from settings. The overlay is hidden unless
     * the mode is the video mode.
     */
    @Override
    public void onMenuClosed() {
        this.activity.currentMenu.hide(200);
        this.activity.bottomMenu.onModeChanged(200, this.mode);
        this.activity.topMenu.showMenuIfAllowed(200, this.mode);
        if (MenuModes.isExtendedMode(this.activity.currentMenu.getMenuMode())) {
            this.activity.gridView.setVisibility(this.activity.cameraManager.getSettings().isGridEnabled() ? View.VISIBLE : View.GONE);
            if (!MenuModes.isVideoMode(this.activity.currentMenu.getMenuMode())) {
                this.activity.cameraView.setOverlayVisible(false);
            }
        }
    }
}
