/*
 * Forwards a main-menu pick to switchMenu. Only the type is used, and picking the menu already
 * shown does nothing.
 */
package com.cydelor.selfiecam.edit;

class MenuItemSelectListener implements EditMainMenu.OnEditMenuSelectedListener {

    final PicEditActivity activity;

    MenuItemSelectListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int pos, int type) {
        activity.switchMenu(type);
    }
}
