/*
 * Responds to a tap on a main-list makeup type. It loads that type's makeups into the sub list,
 * starts the animated switch to that list and logs an analytics event for the tap.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import com.cydelor.selfiecam.common.adapter.BaseAdapter;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.menu.makeup.MakeupItem;
import com.cydelor.selfiecam.menu.makeup.MakeupTypeNames;

class MakeupItemClickListener implements BaseAdapter.ItemClickCallback {
    final MakeupMenu menu;

    MakeupItemClickListener(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(Object obj, int position) {
        MakeupItem item = (MakeupItem) obj;
        // selectedType must be set before selectMakeup and the switch, because the seekbar and
        // strength listeners read it.
        menu.selectedType = item.itemId;
        menu.selectMakeup(item.itemId);
        menu.switchList(true);

        String type = MakeupTypeNames.getTypeNameByResId(item.titleRes);
        // A type whose title has no known name is not tracked; preview mode and edit mode log
        // under different event names and keys.
        if (type != null) {
            if (menu.preview) {
                EventTracker.trackEvent(menu.getContext(), "camera_makeup_click", "feature", type);
            } else {
                EventTracker.trackEvent(menu.getContext(), "edit_button_click", "makeup", type);
            }
        }
    }
}
