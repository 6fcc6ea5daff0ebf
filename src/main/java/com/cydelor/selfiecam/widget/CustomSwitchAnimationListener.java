/*
 * Moves the switch thumb along its track on each animation frame. Travel is the track width minus
 * the thumb width, scaled by the animated value when checked and by 1 - value when unchecked. With
 * a track of 100, a thumb of 40 and a value of 0.25, the thumb is at 15 when checked and at 45
 * when unchecked.
 */
package com.cydelor.selfiecam.widget;

import android.animation.ValueAnimator;

class CustomSwitchAnimationListener
    implements ValueAnimator.AnimatorUpdateListener {
  final CustomSwitch customSwitch;

  CustomSwitchAnimationListener(CustomSwitch customSwitch) {
    this.customSwitch = customSwitch;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    float value = (float) animation.getAnimatedValue();

    float translationX =
        customSwitch.checked
            ? (customSwitch.trackView.getWidth() - customSwitch.thumbView.getWidth()) * value
            : (customSwitch.trackView.getWidth() - customSwitch.thumbView.getWidth()) * (1 - value);
    customSwitch.thumbView.setTranslationX(translationX);
  }
}
