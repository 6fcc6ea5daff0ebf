/*
 * When the task runner reports it is ready, maps frameType to a bokeh type through
 * BokehLevelMapper and sets it with frameOption on the activity's virtual feature, logging the
 * elapsed milliseconds. Both values are captured at construction, so a queued callback applies the
 * values from the moment it was created.
 */
package com.cydelor.selfiecam.edit;

import android.util.Log;

import com.cydelor.selfiecam.common.util.TaskRunner;
import com.cydelor.selfiecam.menu.captureframe.BokehLevelMapper;

class VirtualSetTypeCallback implements TaskRunner.ReadyCallback {

    final PicEditActivity activity;
    final int frameType;
    final int frameOption;

    VirtualSetTypeCallback(PicEditActivity activity, int frameType, int frameOption) {
        this.activity = activity;
        this.frameType = frameType;
        this.frameOption = frameOption;
    }

    @Override
    public void onReady() {
        long startTime = System.currentTimeMillis();
        activity.virtualFeature.setType(BokehLevelMapper.getBokehType(frameType), frameOption);
        Log.e("PicEditActivity", "++Virtual..setType elapse "
                + (System.currentTimeMillis() - startTime) + "ms.");
    }
}
