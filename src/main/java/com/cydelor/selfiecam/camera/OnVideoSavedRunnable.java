package com.cydelor.selfiecam.camera;

import com.cydelor.selfiecam.common.util.ProgressHelper;

/**
 * Success step after a saved video has been scanned.
 */
class OnVideoSavedRunnable implements Runnable {

    private final AutoSaveVideoCallback outer;
    private final String path;

    OnVideoSavedRunnable(final AutoSaveVideoCallback base, final String path) {
        this.outer = base;
        this.path = path;
    }

    @Override
    public void run() {
        // The top menu may be absent; loading ends and the controls come back either way.
        if(outer.owner.activity.topMenu != null) {
            outer.owner.activity.topMenu.loadAlbumThumbnail(path);
        }
        ProgressHelper.hide();
        outer.owner.activity.setControlsEnabled(true);
    }
}
