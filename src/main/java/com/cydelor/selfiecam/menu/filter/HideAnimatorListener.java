package com.cydelor.selfiecam.menu.filter;

import com.cydelor.selfiecam.menu.MenuHideEndListener;

/**
 * Ends the panel's hide: the menu counts as closed again, so back and taps on the preview pass it
 * by (see MenuBase.handleBackPress).
 */
class HideAnimatorListener extends MenuHideEndListener {

    HideAnimatorListener(FilterMenu menu) {
        super(menu, null);
    }
}
