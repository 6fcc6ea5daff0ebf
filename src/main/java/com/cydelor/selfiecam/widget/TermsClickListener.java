package com.cydelor.selfiecam.widget;

import android.view.View;

class TermsClickListener
    implements View.OnClickListener {
  final FirstLaunchDialog panel;

  TermsClickListener(FirstLaunchDialog panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    // Forwards to termsListener; nothing happens when none is set.
    if (null != panel.termsListener) {
      panel.termsListener.onTermsClick();
    }
  }
}
