/*
 * Handles the None tile by clearing the lookup texture on the render parameters, marking them
 * changed and syncing. The selection moves to position 0 only when an item was selected. The
 * placement values and active flag are left as they are.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import com.cydelor.render.param.ParamFilter;
import com.cydelor.selfiecam.menu.atmosphere.adapter.NoneViewHolder;

class AtmosphereResetCallback implements NoneViewHolder.OnNoneClickListener {

    final AtmosphereMenu menu;

    AtmosphereResetCallback(AtmosphereMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onNoneClick() {
        if (!menu.positions.isEmpty()) {
            menu.positions.clear();
            menu.adapter.setSelectedPosition(0);
        }
        ParamFilter filterState = menu.paramManager.getModeParams().getModeParamState().renderParam;
        filterState.lutPath = null;
        filterState.changed = true;
        menu.syncParams();
    }
}
