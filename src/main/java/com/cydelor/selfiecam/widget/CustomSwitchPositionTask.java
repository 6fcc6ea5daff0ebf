/*
 * Places the switch thumb without animation, at the track's right end (track width minus thumb
 * width) when checked or at 0 when not. It then sets the thumb and the track activated to match,
 * so the widths it reads must already be laid out.
 */
package com.cydelor.selfiecam.widget;

class CustomSwitchPositionTask implements Runnable {
  final CustomSwitch customSwitch;

  CustomSwitchPositionTask(CustomSwitch customSwitch) {
    this.customSwitch = customSwitch;
  }

  @Override
  public void run() {
    customSwitch.thumbView.setTranslationX(
        customSwitch.checked ? (customSwitch.trackView.getWidth() - customSwitch.thumbView.getWidth()) : 0);
    customSwitch.thumbView.setActivated(customSwitch.checked);
    customSwitch.trackView.setActivated(customSwitch.checked);
  }
}
