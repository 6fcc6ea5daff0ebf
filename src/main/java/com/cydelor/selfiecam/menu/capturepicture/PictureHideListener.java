/*
 * When the slide-out ends, clears the menu's animating flag before running the follow-up, so the
 * follow-up sees the menu idle. A null follow-up is allowed and skipped.
 */
package com.cydelor.selfiecam.menu.capturepicture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the viewer's slide-out and runs what was to follow it.
 */
class PictureHideListener extends AnimatorListenerAdapter {
    final PictureViewerMenu menu;
    final Runnable end;

    PictureHideListener(PictureViewerMenu menu, Runnable end) {
        this.menu = menu;
        this.end = end;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
        if (end != null) {
            end.run();
        }
    }
}
