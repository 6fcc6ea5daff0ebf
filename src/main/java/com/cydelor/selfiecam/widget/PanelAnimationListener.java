/*
 * Keeps the dialog's dismissLocked flag true while the panel animation runs. At the end it clears
 * the flag and posts a PanelDismissTask to the content view, so the end handling runs on a later
 * message rather than inside the animation callback.
 */
package com.cydelor.selfiecam.widget;

import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {
  final FirstLaunchDialog panel;

  PanelAnimationListener(FirstLaunchDialog panel) {
    this.panel = panel;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    panel.dismissLocked = true;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    panel.dismissLocked = false;
    panel.contentView.post(new PanelDismissTask(this));
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
