/*
 * Dialog key listener that consumes the Back key so it does nothing, while every other key goes on
 * to default handling.
 */
package com.cydelor.selfiecam.permission;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final PermissionDialog owner;

    BackKeyListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
