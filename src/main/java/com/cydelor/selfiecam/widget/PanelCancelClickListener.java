package com.cydelor.selfiecam.widget;

import android.view.View;

class PanelCancelClickListener implements View.OnClickListener {
  final FirstLaunchDialog panel;

  PanelCancelClickListener(FirstLaunchDialog panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    // Cancel forwards to policyListener, if one is set.
    if (panel.policyListener != null) {
      panel.policyListener.onPolicyClick();
    }
  }
}
