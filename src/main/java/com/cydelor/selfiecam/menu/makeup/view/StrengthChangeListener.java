/*
 * Writes seekbar moves back as the strength of the makeup stored for the selected type, then syncs
 * the params; if that type has no stored makeup, the move is ignored.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import android.widget.SeekBar;

import com.cydelor.selfiecam.resource.bean.Makeup;
import com.cydelor.selfiecam.widget.SeekBarLayout;

class StrengthChangeListener extends SeekBarLayout.NoOpSeekBarListener {
    final MakeupMenu menu;

    StrengthChangeListener(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Makeup makeup = menu.paramManager.getModeParams().getMakeupParam().getParams().get(menu.selectedType);
        if (makeup != null) {
            // Progress from 0 to 100 maps to strength from 0 to 1: progress 42 sets 0.42.
            makeup.setStrength(1f * progress / 100);
            menu.syncParams();
        }
    }
}
