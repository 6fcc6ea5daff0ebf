/*
 * Drives a staged save animation through the index field of LottieSaveAnimation. Stage 0 plays
 * once, stage 1 repeats forever, and stage 2 starts once the animation is marked done. The end and
 * repeat callbacks read the shared flags aborted, stopRequested and done. From them they either
 * advance index, apply the matching composition and play it, or finish through setAnimationEnd.
 */
package com.cydelor.selfiecam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieDrawable;
import com.cydelor.common.utils.AppLogger;

class LottieSaveAnimatorListener extends AnimatorListenerAdapter {
    final LottieSaveAnimation animation;
    LottieSaveAnimatorListener(LottieSaveAnimation animation) {
        this.animation = animation;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        AppLogger.debug("LottieSaveAnimation", "Animation end. abort=" + animation.aborted + ", done=" + animation.done + ", index=" + animation.index);
        // An abort takes priority over every other state and ends the sequence without advancing
        // the stage.
        if (animation.aborted) {
            animation.cancelAnimation();
            animation.setAnimationEnd(animator);
            return;
        }
        if (animation.stopRequested) {
            animation.setAnimationEnd(animator);
            return;
        }
        // After stage 0 ends, stage 1 is applied and set to repeat forever. An end while on stage
        // 1 does nothing, so stage 1 is left only through the repeat callback.
        if (animation.index == 0) {
            ++animation.index;
            animation.applyCurrentComposition();
            animation.setRepeatCount(LottieDrawable.INFINITE);
            animation.playCurrent();
        } else if (animation.index > 1) {
            animation.setAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        AppLogger.debug("LottieSaveAnimation", "Animation repeat. abort=" + this.animation.aborted + ", done=" + this.animation.done + ", index=" + this.animation.index);
        if (this.animation.aborted) {
            this.animation.setRepeatCount(0);
            this.animation.cancelAnimation();
            this.animation.setAnimationEnd(animation);
            return;
        }

        // This check runs at each repeat boundary, so stage 2 begins only after the current stage
        // 1 cycle finishes once done is true.
        if (this.animation.done && this.animation.index == 1) {
            ++this.animation.index;
            this.animation.applyCurrentComposition();
            this.animation.playCurrent();
        }
    }
}
