package com.cydelor.selfiecam.menu.capturepicture;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenu;

public class CapturePictureMenu extends CaptureFrameMenu {

    public CapturePictureMenu(@NonNull Context context, ParamManager pManager, boolean preview) {
        super(context, pManager, preview);
        menuMode = 5;
    }

    @Override
    protected void recordSaveFlag() {
        // Only the flag is set here; syncParams must follow so the changed mode params are pushed
        // on.
        paramManager.getModeParams().getFlags().saveFlag = true;
        syncParams();
    }

    @Override
    public void recordShareFlag() {
        paramManager.getModeParams().getFlags().shareFlag = true;
        syncParams();
    }
}
