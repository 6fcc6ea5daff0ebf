/*
 * Reports a function as changed when its stored progress differs from the default for the menu's
 * current mode. A function with no stored value counts as unchanged, because the default is also
 * the fallback.
 */
package com.cydelor.selfiecam.menu.beauty;

import com.cydelor.selfiecam.menu.MenuItemChecker;

class ModifiedChecker implements MenuItemChecker {

    final BeautyMenu menu;

    ModifiedChecker(BeautyMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChanged(int functionId) {
        int defValue = BeautyDefaults.getDefaultProgress(menu.preview, functionId);
        int current = menu.beautyParam.get(functionId, defValue);
        return current != defValue;
    }
}
