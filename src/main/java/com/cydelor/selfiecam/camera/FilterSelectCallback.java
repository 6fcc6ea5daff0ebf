/*
 * When filters finish loading, copies the filter manager's current wrapper into the camera
 * manager's filter parameter and notifies its listeners with the code array {3}. The loaded list
 * and the changed flag are not read.
 */
package com.cydelor.selfiecam.camera;

import com.cydelor.selfiecam.menu.filter.FilterManager;
import com.cydelor.selfiecam.menu.filter.FilterManager.OnFiltersLoadedListener;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;

import java.util.List;

import filter.base.model.FilterItem;

class FilterSelectCallback implements OnFiltersLoadedListener {
    final CameraActivity activity;

    FilterSelectCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onFiltersLoaded(List<FilterItem> list, boolean currentListChanged) {
        FilterWrapper currentWrapper = FilterManager.getInstance().getCurrentWrapper();
        this.activity.cameraManager.getModeParams().getFilterParam().setFilter(currentWrapper);
        this.activity.cameraManager.notifyListener(new int[]{3});
    }
}
