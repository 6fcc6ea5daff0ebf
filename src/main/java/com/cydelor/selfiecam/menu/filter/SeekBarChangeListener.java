/*
 * Turns each move of the strength bar into a 0..1 value (progress 75 gives 0.75) and stores it
 * where the current mode keeps strength. It then redraws the selected row with the progress as
 * payload and pushes the params on.
 */
package com.cydelor.selfiecam.menu.filter;

import android.widget.SeekBar;

import com.cydelor.selfiecam.params.mode.FilterParam;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.widget.SeekBarLayout;

/**
 * The strength bar: the camera keeps the strength on the filter itself, the editor per filter in
 * its FilterParam.
 */
class SeekBarChangeListener extends SeekBarLayout.NoOpSeekBarListener {
    final FilterMenu menu;

    SeekBarChangeListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float strength = progress / 100f;
        FilterParam param = menu.paramManager.getModeParams().getFilterParam();
        if (menu.preview) {
            FilterWrapper wrapper = param.getFilter();
            // Camera with no filter applied: there is nothing to hold the strength, so the move is
            // dropped without redraw or sync.
            if (wrapper == null) {
                return;
            }
            wrapper.setStrength(strength);
        } else {
            param.setIntensity(strength);
        }
        // Row 0 is the original picture with no strength, and -1 means no selection, so neither is
        // redrawn.
        if (menu.selectedIndex > 0) {
            menu.filterAdapter.notifyItemChanged(menu.selectedIndex, progress);
        }
        menu.syncParams();
    }
}
