package com.cydelor.selfiecam.camera.view;

/**
 * Posted by onMenuSelected to apply the theme after the aspect change has settled.
 */
class UpdateThemeTask implements Runnable {
    final CameraBottomMenu menu;

    UpdateThemeTask(CameraBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.updateTheme();
    }
}
