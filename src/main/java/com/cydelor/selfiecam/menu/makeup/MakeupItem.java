/*
 * Holds one makeup category's type code, its title string, and three icons: a white and a black
 * variant for the two themes, plus one for the selected state.
 */
package com.cydelor.selfiecam.menu.makeup;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MakeupItem {
    public int itemId;
    @StringRes
    public int titleRes;
    @DrawableRes
    public int whiteIconRes;
    @DrawableRes
    public int blackIconRes;
    @DrawableRes
    public int selectedIconRes;

    public MakeupItem(int itemId, int titleRes, int whiteIconRes, int blackIconRes, int selectedIconRes) {
        this.itemId = itemId;
        this.titleRes = titleRes;
        this.whiteIconRes = whiteIconRes;
        this.blackIconRes = blackIconRes;
        this.selectedIconRes = selectedIconRes;
    }

}
