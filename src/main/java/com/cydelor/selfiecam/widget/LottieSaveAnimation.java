package com.cydelor.selfiecam.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.cydelor.common.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Save button that plays a three-stage animation: a start that plays once, a loop that repeats
 * while the file is being written, and an end that plays once after showSaveSucceeded. In preview
 * mode nothing is written during the animation, so the loop runs one cycle and the end follows.
 * The listener given to setAnimatorListener hears only the end of the whole sequence.
 */
public class LottieSaveAnimation extends LottieAnimationView {
    private static final String TAG = "LottieSaveAnimation";
    /**
     * Style in which the button shows the still image its caller sets next.
     */
    public static final int STYLE_IMAGE = 1;
    private static final String[] STAGE_ASSETS = {
            "lottie/save/save_start.json", "lottie/save/save_loop.json", "lottie/save/save_end.json"};

    boolean aborted;
    boolean stopRequested;
    boolean done;
    boolean loading;
    int index;

    private boolean preview;
    private boolean finished;
    private boolean playPending;
    private Animator.AnimatorListener animatorListener;
    private final Animator.AnimatorListener stageListener = new LottieSaveAnimatorListener(this);
    private final List<SettableFuture<LottieComposition>> compositionFutures = new ArrayList<>();
    private final LottieComposition[] compositions = new LottieComposition[STAGE_ASSETS.length];

    public LottieSaveAnimation(Context context) {
        super(context);
        loadCompositions();
    }

    public LottieSaveAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompositions();
    }

    public LottieSaveAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadCompositions();
    }

    private void loadCompositions() {
        loading = true;
        for (String asset : STAGE_ASSETS) {
            SettableFuture<LottieComposition> future = SettableFuture.create();
            compositionFutures.add(future);
            LottieCompositionFactory.fromAsset(getContext(), asset)
                    .addListener(new LottieSaveLoadListener(this, future));
        }
        ListenableFuture<List<LottieComposition>> all = Futures.successfulAsList(compositionFutures);
        Futures.addCallback(all, new LottieSaveLoadCallback(this), MoreExecutors.directExecutor());
    }

    /**
     * Every stage has loaded or failed. A play requested meanwhile starts now.
     */
    final void onCompositionsLoaded() {
        for (int i = 0; i < compositions.length; i++) {
            compositions[i] = Futures.getUnchecked(compositionFutures.get(i));
        }
        loading = false;
        AppLogger.debug(TAG, "Compositions loaded. pending=" + playPending);
        if (playPending) {
            playPending = false;
            playAnimation();
        }
    }

    /**
     * In preview mode the save happens after the animation, so the sequence does not wait for
     * showSaveSucceeded.
     */
    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    public void setStyle(int style) {
        // A still image replaces a running sequence once its current stage ends.
        if (style == STYLE_IMAGE && isAnimating()) {
            stopRequested = true;
        }
    }

    /**
     * The file was written: the loop ends at its next repeat and the end stage plays.
     */
    public void showSaveSucceeded() {
        done = true;
    }

    /**
     * The file could not be written: the sequence is cancelled at the next stage boundary.
     */
    public void showSaveFailed() {
        aborted = true;
    }

    /**
     * True once the last sequence has run to its end without being aborted.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Starts the sequence from its first stage. A missing stage ends the sequence at once.
     */
    @Override
    public void playAnimation() {
        if (loading) {
            playPending = true;
            return;
        }
        index = 0;
        aborted = false;
        stopRequested = false;
        finished = false;
        done = preview;
        // Callers may have removed every animator listener; the stage listener is attached anew.
        removeAnimatorListener(stageListener);
        addAnimatorListener(stageListener);
        if (!applyCurrentComposition()) {
            setAnimationEnd(null);
            return;
        }
        playCurrent();
    }

    /**
     * Shows the composition of the current stage. The loop stage repeats until stopped; the others
     * play once.
     */
    final boolean applyCurrentComposition() {
        LottieComposition composition = index < compositions.length ? compositions[index] : null;
        if (composition == null) {
            return false;
        }
        // Changing the composition cancels a running animator, and Lottie reports a cancel as an
        // end too; the stage listener must not take that for the end of a stage.
        removeAnimatorListener(stageListener);
        setComposition(composition);
        addAnimatorListener(stageListener);
        setRepeatCount(index == 1 ? LottieDrawable.INFINITE : 0);
        return true;
    }

    /**
     * Stops the sequence where it is. Lottie reports the cancel as an end, which the stage listener
     * does not hear.
     */
    @Override
    public void cancelAnimation() {
        removeAnimatorListener(stageListener);
        super.cancelAnimation();
    }

    final void playCurrent() {
        super.playAnimation();
    }

    /**
     * Ends the sequence and tells the caller's listener.
     */
    final void setAnimationEnd(Animator animator) {
        AppLogger.debug(TAG, "Sequence end. abort=" + aborted + ", index=" + index);
        finished = !aborted;
        removeAnimatorListener(stageListener);
        if (animatorListener != null) {
            animatorListener.onAnimationEnd(animator);
        }
    }
}
