package com.cydelor.selfiecam.widget;

import android.view.View;

class PanelConfirmClickListener
    implements View.OnClickListener {
  final FirstLaunchDialog panel;

  PanelConfirmClickListener(FirstLaunchDialog panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    // Confirm forwards to termsListener; nothing happens when none is set.
    if (null != panel.termsListener) {
      panel.termsListener.onTermsClick();
    }
  }
}
