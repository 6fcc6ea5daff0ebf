/*
 * Camera settings menu built on ParamManager. It sizes its buttons from a dimension resource,
 * measures the screen once it has an activity, and exposes the shared CameraSettings.
 */
package com.cydelor.selfiecam.camera.settings;

import android.app.Activity;
import android.content.Context;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.manager.ParamManager;

public class CameraSettingsMenu extends ParamManager {

    public CameraSettingsMenu(Context context) {
        super(context);
        // getDimensionPixelOffset truncates the converted pixel size to an int.
        buttonSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_80);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);

        // Runs after the superclass has received the activity.
        initScreenSize();
    }

    /**
     * Returns the process-wide singleton, so a change made through any menu is seen by all.
     */
    public CameraSettings getSettings() {
        return CameraSettings.getInstance();
    }
}
