/*
 * Applies a tapped atmosphere item to the shared render parameters and records which item of the
 * current category is selected.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import android.view.View;

import com.cydelor.render.param.ParamFilter;
import com.cydelor.selfiecam.common.adapter.base.BaseRecyclerAdapter;
import com.cydelor.selfiecam.params.mode.ModeParamState;
import com.cydelor.selfiecam.resource.bean.Atmosphere;

import filter.base.model.FilterItem;

class AtmosphereItemClick implements BaseRecyclerAdapter.OnItemClickListener<FilterItem> {

    final AtmosphereMenu menu;

    AtmosphereItemClick(AtmosphereMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(View view, FilterItem data, int itemPosition, int clickState) {
        // Clicks are dropped until a category has been opened, because the selected index is
        // stored per category.
        if (menu.currentResource == null) {
            return;
        }

        Atmosphere atmosphere = (Atmosphere) data;
        int index = menu.currentResource.getAtmospheres(menu.getContext()).indexOf(atmosphere);
        if (index >= 0) {
            // Only one selection is kept across all categories. Clearing first makes
            // AtmosphereMenu.getPosition return -1 for every other category.
            menu.positions.clear();
            menu.positions.put(menu.currentResource.getDescription(), index);
        }

        ModeParamState state = menu.paramManager.getModeParams().getModeParamState();
        ParamFilter filterParam = state.renderParam;
        // The lookup texture is the m.png file in the item's root directory.
        filterParam.lutPath = data.mRoot + "/m.png";
        filterParam.changed = true;

        float[] position = atmosphere.getPosition(menu.getContext());
        // Without a full four-value placement, the texture still changes, but the transform and
        // the active flag keep their old values.
        if (position == null || position.length < 4) {
            menu.syncParams();
            return;
        }
        // Placement array order is transX, transY, scale, rotate.
        filterParam.transX = position[0];
        filterParam.transY = position[1];
        filterParam.scale = position[2];
        filterParam.rotate = position[3];

        state.active = true;
        menu.syncParams();
    }
}
