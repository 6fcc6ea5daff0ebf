/*
 * Stores a makeup picked in the sub list under its type index, marks that type as changed, sets
 * the seekbar from the new makeup and syncs the params.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import com.cydelor.selfiecam.menu.makeup.adapter.MakeupAdapter;
import com.cydelor.selfiecam.params.mode.MakeupParam;
import com.cydelor.selfiecam.resource.bean.Makeup;

class MakeupSelectListener implements MakeupAdapter.OnMakeupSelectedListener {
    final MakeupMenu menu;

    MakeupSelectListener(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onMakeupSelected(int index, Makeup makeup) {
        // Selections that arrive during a list switch are dropped.
        if (menu.switching) {
            return;
        }
        MakeupParam makeupParam = menu.paramManager.getModeParams().getMakeupParam();
        makeupParam.setChangeMakeups(index, true);
        makeupParam.getParams().put(index, makeup);
        menu.updateSeekBar(makeup);
        menu.syncParams();
    }
}
