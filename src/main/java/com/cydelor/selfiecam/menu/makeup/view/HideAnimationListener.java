package com.cydelor.selfiecam.menu.makeup.view;

import com.cydelor.selfiecam.menu.MenuHideEndListener;

/**
 * Ends the panel's hide: the menu counts as closed again, so back and taps on the preview pass it
 * by (see MenuBase.handleBackPress).
 */
class HideAnimationListener extends MenuHideEndListener {

    HideAnimationListener(MakeupMenu menu) {
        super(menu, null);
    }
}
