/*
 * Relays a menu item's width-change callback to the adapter's OnItemAnimListener, adding the
 * item's position and the current left and right edges of the bound row. The dw argument is not
 * passed on.
 */
package com.cydelor.selfiecam.edit;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.adapter.BaseViewHolder;

class MenuItemAnimListener implements MainMenuItem.OnAnimChangedListener {
    final MainMenuAdapter owner;
    final int position;
    final BaseViewHolder holder;

    MenuItemAnimListener(MainMenuAdapter owner, int position, BaseViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onWidthChanged(int dw) {
        AppLogger.debug("MainMenuAdapter", "onAnimValueUpdate");
        // Nothing is sent while no animation listener is set.
        if (owner.animListener != null) {
            owner.animListener.onItemLayout(position, holder.itemView.getLeft(), holder.itemView.getRight());
        }
    }
}
