/*
 * Runs after the panel animation ends, calling the dialog's end-of-animation handler and
 * swallowing any exception it throws.
 */
package com.cydelor.selfiecam.widget;

class PanelDismissTask implements Runnable {
  final PanelAnimationListener host;

  PanelDismissTask(PanelAnimationListener host) {
    this.host = host;
  }

  @Override
  public void run() {
    try {
      FirstLaunchDialog.onPanelAnimationEnd(host.panel);
    } catch (Exception e) {
      // ignore
    }
  }
}
