/*
 * Converts seek bar progress into a brightness fraction for the wrapper's listener and reports
 * when the drag ends. Both callbacks do nothing when no listener is set.
 */
package com.cydelor.selfiecam.widget;

import com.cydelor.common.ui.view.SeekBarView;

/* SeekBar 监听 */
class BrightNessSeekBarListener
        implements SeekBarView.OnSeekBarChangeListener {

  final BrightNessSeekBarWrap seekBarWrap;

  BrightNessSeekBarListener(BrightNessSeekBarWrap seekBarWrap) {
    this.seekBarWrap = seekBarWrap;
  }

  @Override
  public void onStartTrackingTouch(SeekBarView seekBar) {

  }

  @Override
  public void onProgressChanged(SeekBarView seekBar, int progress, int fromUser) {
    if (seekBarWrap.listener != null) {
      float p;
      // Both branches compute |max - progress| / (max - min), so progress at max gives 0 and
      // progress at min gives 1; with min -100 and max 100, a progress of 0 gives 0.5.
      if (progress < 0) {
        p =
                (Math.abs(progress - seekBar.getMax())) * 1f
                        / (seekBar.getMax() - seekBar.getMin());
      } else {
        p =
                (Math.abs(seekBar.getMax() - progress)) * 1f
                        / (seekBar.getMax() - seekBar.getMin());
      }
      seekBarWrap.listener.onBrightNessChanged(p);
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBarView seekBar) {
    if (seekBarWrap.listener != null) {
      seekBarWrap.listener.onTouchReleased();
    }
  }
}
