package com.cydelor.selfiecam.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class MenuHideEndListener extends AnimatorListenerAdapter {
    protected final MenuBase menuBase;
    final Runnable endRun;

    protected MenuHideEndListener(MenuBase base, Runnable endRun) {
        this.menuBase = base;
        this.endRun = endRun;
    }

    /**
     * Ends the hide started in hideAnimated: back presses pass again and the menu counts as
     * closed (hidden is true while closed, see handleBackPress). A null endRun is skipped.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        menuBase.animating = false;
        menuBase.hidden = true;
        if (endRun != null) {
            endRun.run();
        }
    }
}
