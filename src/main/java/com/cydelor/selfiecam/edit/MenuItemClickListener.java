/*
 * Handles taps on a main menu row. It moves the selection, rebinds the old and new rows, and
 * reports the change with type ids.
 */
package com.cydelor.selfiecam.edit;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final MainMenuAdapter owner;
    final int position;

    MenuItemClickListener(MainMenuAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing.
        if (owner.selectedIndex == position) {
            return;
        }

        // The selection moves only when a guard is set and does not intercept this type id.
        if (owner.guard != null && !owner.guard.interceptSelect(owner.items.get(position)[0])) {
            int lastSelect = owner.selectedIndex;
            owner.selectedIndex = position;
            owner.notifyItemChanged(owner.selectedIndex);
            owner.notifyItemChanged(lastSelect);

            if (owner.selectedListener != null) {
                // lastSelect was saved before the update, so the old type is correct. For example,
                // moving from position 0 to 2 reports (3, 1, 2).
                owner.selectedListener.onItemSelected(owner.items.get(lastSelect)[0],
                        owner.items.get(position)[0], position);
            }
        }
    }
}
