/*
 * Click handler for the policy link of FirstLaunchDialog; it reads policyListener at click time,
 * so later changes apply.
 */
package com.cydelor.selfiecam.widget;

import android.view.View;

class PolicyClickListener implements View.OnClickListener {
  final FirstLaunchDialog panel;

  PolicyClickListener(FirstLaunchDialog panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    // Forwards to policyListener, if one is set.
    if (panel.policyListener != null) {
      panel.policyListener.onPolicyClick();
    }
  }
}
