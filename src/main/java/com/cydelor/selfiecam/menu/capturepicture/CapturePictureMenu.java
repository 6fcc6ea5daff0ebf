/*
 * Capture-picture form of the frame-capture menu. It tags itself with the capture-picture mode and
 * sends the capture action down the inherited save path. It records save and discard by setting
 * flags on the shared mode options and then syncing params.
 */
package com.cydelor.selfiecam.menu.capturepicture;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenu;

public class CapturePictureMenu extends CaptureFrameMenu {

    public CapturePictureMenu(@NonNull Context context, ParamManager pManager, boolean preview) {
        super(context, pManager, preview);
        // This is assigned after super returns, so it replaces any mode value the parent
        // constructor set.
        menuMode = MenuModes.MODE_CAPTURE_PICTURE;
    }

    /**
     * The camera key on this screen saves the shot, as the save button does.
     */
    public void performCapture() {
        performSave();
    }

    @Override
    protected void recordSaveFlag() {
        paramManager.getModeParams().getModeOptions().saveFlag = true;
        syncParams();
    }

    @Override
    public void recordDiscardFlag() {
        paramManager.getModeParams().getModeOptions().discardFlag = true;
        syncParams();
    }
}
