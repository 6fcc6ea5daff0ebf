package com.cydelor.selfiecam.edit;

import android.view.View;

class MenuItemClickHandler implements MainMenuAdapter.OnItemSelectGuard {

    final PicEditActivity activity;

    MenuItemClickHandler(PicEditActivity activity) {
        this.activity = activity;
    }

    /**
     * False for filter menus and any id other than 7 or 8, which are then selected. Those two return
     * true even while clicks are blocked, so they are never selected here and capture nothing.
     */
    @Override
    public boolean interceptSelect(int menuId) {
        if (PicEditActivity.isFilterMenuMode(menuId)) {
            return false;
        } else if (menuId == 7) { // virtual background
            if (!activity.isClickAllowed()) {
                return true;
            }
            // Shown before posting; startTime times the wait for the bitmap.
            activity.virtualFeature.setVisibility(View.VISIBLE);
            long startTime = System.currentTimeMillis();
            activity.requestBitmap(new VirtualBitmapListener(this, startTime, menuId));
            return true;
        } else if (menuId == 8) { // atmosphere
            if (!activity.isClickAllowed()) {
                return true;
            }
            activity.atmosphereFeature.setVisibility(View.VISIBLE);
            long startTime = System.currentTimeMillis();
            activity.requestBitmap(new AtmosphereBitmapListener(this, startTime, menuId));
            return true;
        }
        return false;
    }
}
