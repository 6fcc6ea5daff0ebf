/*
 * Enables the save button exactly while the edit listener reports changes, and disables it
 * otherwise.
 */
package com.cydelor.selfiecam.edit;

import com.sweet.selfie.makeuppro1.R;

class SaveButtonStateListener implements EditView.OnImageEditListener {
    final PicEditActivity activity;

    SaveButtonStateListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdited(boolean hasChanges) {
        activity.findViewById(R.id.tv_save).setEnabled(hasChanges);
    }
}
