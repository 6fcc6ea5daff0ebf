/*
 * Marks a main-list type as changed when the makeup params map holds a makeup at that position;
 * MakeupSelectListener fills that map and ClearDialogListener empties it.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import com.cydelor.selfiecam.menu.MenuItemChecker;

class ItemExistsChecker implements MenuItemChecker {
    final MakeupMenu menu;

    ItemExistsChecker(MakeupMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChanged(int position) {
        return menu.paramManager.getModeParams().getMakeupParam().getParams().get(position) != null;
    }
}
