/*
 * Disables the given text view and then forwards the click to the dialog's checkbox listener. The
 * text view is disabled even when no listener is set.
 */
package com.cydelor.selfiecam.widget;

import android.view.View;
import android.widget.TextView;

class CheckboxClickListener implements View.OnClickListener {
  final FirstLaunchDialog panel;
  final TextView textView;

  CheckboxClickListener(FirstLaunchDialog panel, TextView textView) {
    this.panel = panel;
    this.textView = textView;
  }

  @Override
  public void onClick(View v) {
    textView.setEnabled(false);
    if (null != panel.checkboxListener) {
      panel.checkboxListener.onCheckboxClick();
    }
  }
}
