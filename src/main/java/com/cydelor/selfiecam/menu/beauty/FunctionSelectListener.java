/*
 * Handles a tap on a beauty function. It makes the id current in the menu, loads the function's
 * stored progress or the default for the current mode, shows the slider at that value and saves it
 * through applyProgress. It then logs an analytics event whose name depends on whether the menu is
 * in preview or editing mode.
 */
package com.cydelor.selfiecam.menu.beauty;

import android.view.View;

import com.cydelor.selfiecam.common.analytics.EventTracker;

class FunctionSelectListener implements BeautyAdapter.OnFunctionSelectedListener {

    final BeautyMenu menu;

    FunctionSelectListener(BeautyMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFunctionSelected(int functionId) {
        // Set first, because applyProgress and the slider's text formatter both read this field.
        menu.selectedFunctionId = functionId;

        // Falls back to BeautyDefaults, so an id never set before gets, for example, 60 for id 1
        // in preview.
        int progress = menu.beautyParam.get(menu.selectedFunctionId,
                BeautyDefaults.getDefaultProgress(menu.preview, menu.selectedFunctionId));
        menu.seekBarLayout.setVisibility(View.VISIBLE); // 显示滚动条
        menu.seekBarLayout.setProgress(progress, false); // 设置滚动条位置
        menu.applyProgress(progress);

        if (menu.preview) {
            EventTracker.trackEvent(menu.getContext(), "camera_beauty_click", "feature",
                    BeautyDefaults.getLabel(menu.getContext(), menu.selectedFunctionId));
        } else {
            EventTracker.trackEvent(menu.getContext(), "edit_button_click", "beauty",
                    BeautyDefaults.getLabel(menu.getContext(), menu.selectedFunctionId));
        }
    }

}
