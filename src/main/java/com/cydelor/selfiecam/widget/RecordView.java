/*
 * A circular record button that switches between photo-capture and video-recording looks, draws a
 * progress arc while recording, and plays Lottie animations inside its inner view. At construction
 * it inflates its two child images and starts loading the start/stop compositions for both colour
 * styles; each one is tracked by a future in compositionCache. Measuring sizes the ring
 * (ovalRect), and layout sizes the inner fill (innerArea). onDraw then paints both from the shared
 * state: mode, recording, pressed, whiteStyle and progress. Touches set the pressed state and pass
 * through a GestureDetector, which turns a confirmed single tap into performClick while the view
 * is enabled.
 */
package com.cydelor.selfiecam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class RecordView extends FrameLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private static final String TAG = "RecordView";
    private static final long DURATION_ANIM = 50;
    private static final String ANIM_START_RECORDING = "start_recording_video.json";
    private static final String ANIM_STOP_RECORDING = "stop_recording_video.json";
    private static final String ANIM_SWITCH_VIDEO = "switch_to_video.json";
    private static final String ANIM_SWITCH_CAPTURE = "switch_to_capture.json";

    int pressedColor;
    int normalColor;
    private int transparentColor;

    private SweepGradient ringGradient;
    LinearGradient progressShader;
    private float progress;
    private float progressSavePoint;

    ValueAnimator progressAnimator;

    private boolean paused, recording, whiteStyle;
    boolean canvasAnimating;

    /**
     * CAPTURE or RECORDING. setMode changes it only when the value differs, and each change resets
     * all recording progress.
     */
    private int mode = CAPTURE;

    public static final int CAPTURE = 0;
    public static final int RECORDING = 1;

    private final Paint progressPaint = new Paint();
    private final Paint outerPaint = new Paint();
    private final RectF ovalRect = new RectF();
    /**
     * Keyed by the full asset path from buildAssetPath, so one animation name gets a separate
     * entry per colour style. Only the start and stop recording animations are put here.
     */
    private final ArrayMap<String, SettableFuture<LottieComposition>> compositionCache = new ArrayMap<>(10);
    private final Paint canvasPaint = new Paint();
    private final Paint fillPaint = new Paint();

    /**
     * Ring thickness in pixels. It is set from dp_3 in init and is also read by drawOuterCircle on
     * every draw, so changing it changes both the ring inset and the stroke.
     */
    float strokeWidth;
    float animOffset;
    final RectF innerRect = new RectF();
    final RectF innerArea = new RectF();
    private GestureDetector gestureDetector;

    private ProgressListener progressListener;

    private ImageView outerView;
    LottieAnimationView innerView;

    private boolean pressed = false;

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        boolean enable = isEnabled();
        AppLogger.debug(TAG, "onSingleTap. enable=" + enable);
        if (!enable) {
            return false;
        }
        performClick();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public RecordView(@NonNull Context context) {
        super(context);
        init();
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateSize();
    }

    final void updateSize() {
        final int width = outerView.getMeasuredWidth();
        final int height = outerView.getMeasuredHeight();

        AppLogger.debug(TAG, "Update size. stroke=" + strokeWidth + ", width=" + width + ", height=" + height);

        // The ring is inset by half the stroke so the stroke stays inside the view. For example, a
        // 100px image with a 6px stroke gives an oval from 3 to 97 on both axes.
        float padding = strokeWidth / 2;
        ovalRect.left = padding;
        ovalRect.top = padding;
        ovalRect.right = width - padding;
        ovalRect.bottom = height - padding;
        updateGradient(ovalRect);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // innerArea copies the inner view's laid-out bounds, and the diagonal progressShader runs
        // corner to corner across it from pressedColor to normalColor. playCanvasAnimation reads
        // innerArea's width, so before the first layout that width is 0.
        super.onLayout(changed, left, top, right, bottom);

        float padding = 0;
        innerArea.left = innerView.getLeft() + padding;
        innerArea.top = innerView.getTop() + padding;
        innerArea.right = innerView.getRight() - padding;
        innerArea.bottom = innerView.getBottom() - padding;
        progressShader = new LinearGradient(innerArea.left, innerArea.top, innerArea.right, innerArea.bottom,
                pressedColor, normalColor, Shader.TileMode.CLAMP);
        AppLogger.debug(TAG, "OnLayout, InnerArea=" + innerArea);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The 270 degree rotation about the ring centre puts drawArc's 0 degree direction at the
        // top. The arc's start angle of 2 therefore begins just past the top. drawInnerArea is
        // drawn first, so the outer circle and the arc are painted over it.
        canvas.rotate(270, ovalRect.centerX(), ovalRect.centerY());

        drawInnerArea(canvas);

        drawOuterCircle(canvas);

        if (recording) {
            // Show at least a minimal arc while recording
            if (progress <= 0.f) {
                progress = 1;
            }
            // The arc is scaled so that a progress of 60000 sweeps a full 360 degrees. For
            // example, 15000 gives 90 degrees.
            float girth = progress * 360f / (60 * 1000);

            AppLogger.debug(TAG, "onDraw. girth=" + girth + ", mProgress=" + progress);

            canvas.drawArc(ovalRect, 2, girth, false, progressPaint);

            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        }

        canvas.restore();
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Set current preview.
     *
     * @param mode {@link #CAPTURE} or {@link #RECORDING}
     */
    public void setMode(int mode) {
        // Setting the current mode again does nothing, which keeps any recording progress intact.
        if (this.mode == mode) {
            return;
        }

        recording = false;
        paused = false;
        progress = 0;
        progressSavePoint = 0.0f;

        this.mode = mode;
        onStateChanged();
        if (mode == CAPTURE) {
            innerView.setVisibility(View.INVISIBLE);
            innerView.setImageDrawable(null);
            // The asset name here only tells playCanvasAnimation which direction to animate. It is
            // not loaded as a composition.
            playCanvasAnimation(ANIM_SWITCH_CAPTURE, new CaptureSwitchTask(this));
        } else {
            innerView.setVisibility(View.VISIBLE);
            innerView.setImageDrawable(null);
            playCanvasAnimation(ANIM_SWITCH_VIDEO, new VideoSwitchTask(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // pressed only changes how drawOuterCircle paints the ring. The event is still
                // passed to the gesture detector below.
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;

        }
        return gestureDetector.onTouchEvent(event);
    }

    // Hook invoked when the mode or style changes; currently does nothing.
    private void onStateChanged() {
    }

    public void setProgress(float progress) {
        // The value is added to the saved offset, so each recorded segment continues from where
        // the last one stopped. For example, after resume() saves 5000, setProgress(2000) stores
        // 7000. postInvalidate lets this be called off the UI thread.
        this.progress = progressSavePoint + progress;
        AppLogger.debug(TAG, "setProgress. mProgressSavePoint=" + progressSavePoint + ", progress=" + progress);
        postInvalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setWhiteStyle(boolean light) {
        whiteStyle = light;
        onStateChanged();
        updateInnerDrawable();
    }

    private void init() {
        setWillNotDraw(false);
        // The layout must provide iv_capture_outer and iv_capture_inner. updateSize, onLayout and
        // the playback methods all dereference these children.
        inflate(getContext(), R.layout.view_record_widgets, this);
        outerView = findViewById(R.id.iv_capture_outer);
        innerView = findViewById(R.id.iv_capture_inner);

        final float stroke = getStrokeWidthPx(getContext());
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        this.strokeWidth = stroke;

        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(this.strokeWidth);
        outerPaint.setAntiAlias(true);
        animOffset = 0f;
        canvasAnimating = false;
        canvasPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        progressSavePoint = 0.0f;
        compositionCache.clear();

        // The three colours must be read before any gradient is built, because updateGradient and
        // onLayout use pressedColor and normalColor.
        pressedColor = getResources().getColor(R.color.color_record_ring_pressed);
        normalColor = getResources().getColor(R.color.color_record_ring_normal);
        transparentColor = getResources().getColor(R.color.color_transparent);

        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);

        preloadCompositions();
    }

    private void preloadCompositions() {
        // The button starts disabled and unclickable while the compositions load. The combined
        // callback is registered after all four loads have started.
        setEnabled(false);
        setClickable(false);

        // This builds 2 styles × 2 animations = 4 futures. Each future is stored in
        // compositionCache before its Lottie task starts, so getComposition can find it even while
        // the load is still running.
        final Boolean[] styles = {false, true};

        final String[] animations = {ANIM_START_RECORDING, ANIM_STOP_RECORDING};
        List<ListenableFuture<LottieComposition>> futureList = new ArrayList<>();
        for (Boolean style : styles) {
            for (String name : animations) {
                final SettableFuture<LottieComposition> compositionFuture = SettableFuture.create();
                final String assetName = buildAssetPath(style, name);
                compositionCache.put(assetName, compositionFuture);
                LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(getContext(), assetName);
                task.addListener(new RecordLoadListener(this, compositionFuture));
                futureList.add(compositionFuture);
            }
        }
        // successfulAsList completes once every future is done. A failed load becomes a null entry
        // instead of failing the combined future. directExecutor runs the callback on whichever
        // thread completes the last future.
        ListenableFuture<List<LottieComposition>> future = Futures.successfulAsList(futureList);
        Futures.addCallback(future, new RecordLoadCallback(this), MoreExecutors.directExecutor());
    }

    private void updateInnerDrawable() {
        AppLogger.debug(TAG, "updateInnerDrawable");
        int res = whiteStyle ? R.mipmap.icon_video_inner_white
                : R.mipmap.icon_video_inner_black;
        innerView.setImageDrawable(getResources().getDrawable(res));
    }

    private void updateGradient(RectF bounds) {
        // The sweep is pressedColor up to 0.2 of the turn, fades to normalColor at 0.8, then back
        // to pressedColor at the end. Combined with the rotation in onDraw, the turn starts at the
        // top of the ring.
        ringGradient = new SweepGradient(bounds.centerX(), bounds.centerY(),
            new int[]{pressedColor, normalColor, pressedColor},
            new float[]{0.2f, 0.8f, 1}
        );
        progressPaint.setShader(ringGradient);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // The progress reached so far becomes the base that later setProgress values are added to.
        progressSavePoint = progress;
    }


    public void startRecording() {
        innerView.setImageDrawable(null);

        // A save point above zero means this continues a paused segment, so the start animation is
        // skipped and drawing resumes from the saved progress.
        if (progressSavePoint > 0.0f) {
            recording = true;
            invalidate();
        } else {
            recording = true;
            progress = 0;
            invalidate();
            playLottie(getComposition(ANIM_START_RECORDING), new RecordAnimationDoneAction(this));
        }
    }

    private static float getStrokeWidthPx(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.dp_3);
    }

    private static float getMaxStrokeWidthPx(@NonNull Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
    }

    public boolean isRecording() {
        return recording;
    }


    public boolean isPaused() {
        return paused;
    }


    public void animateProgressStart(long duration) {
        // The stroke width animates from dp_3 to dp_6 over the given duration. The button stays
        // disabled while it runs, and the attached listeners receive the updates and the end.
        progressAnimator = ValueAnimator.ofFloat(getStrokeWidthPx(getContext()), getMaxStrokeWidthPx(getContext()));
        progressAnimator.setDuration(duration);
        progressAnimator.addListener(new RecordViewResetListener(this));
        progressAnimator.addUpdateListener(new RecordViewUpdateListener(this));
        setEnabled(false);
        progressAnimator.start();
    }

    public void animateProgressReset(long duration) {
        float minWidth = getStrokeWidthPx(getContext());
        float maxWidth = getMaxStrokeWidthPx(getContext());
        // This is the reverse of animateProgressStart, from dp_6 back to dp_3, with its own
        // listener pair.
        progressAnimator = ValueAnimator.ofFloat(maxWidth, minWidth);
        progressAnimator.setDuration(duration);
        progressAnimator.addListener(new RecordViewResetAnimatorListener(this));
        progressAnimator.addUpdateListener(new RecordViewProgressUpdateListener(this));
        setEnabled(false);
        progressAnimator.start();
    }

    public void resetState(Runnable task) {
        onStateChanged();
        updateInnerDrawable();
        // Clearing recording here stops the arc from being drawn on the next frame, while the stop
        // animation plays in the inner view. task is handed to the end listener of that animation.
        recording = false;
        progressSavePoint = 0.0f;
        invalidate();
        playLottie(getComposition(ANIM_STOP_RECORDING), task);
    }

    private void drawOuterCircle(Canvas canvas) {
        AppLogger.debug(TAG, "drawOuterCircle.pressed=" + pressed);
        // The stroke width is reapplied on every draw, because the progress animators may have
        // changed strokeWidth.
        outerPaint.setStrokeWidth(strokeWidth);
        // In CAPTURE mode the ring is at alpha 128 when pressed and 255 otherwise. In RECORDING
        // mode pressed makes no difference: white style uses alpha 128 while recording and 255
        // otherwise, and black style uses the transparent colour at alpha 26 while recording and
        // the sweep gradient at 255 otherwise. setAlpha comes after setColor, so it overrides the
        // colour's own alpha.
        if (pressed) {
            if (mode == CAPTURE) {
                if (whiteStyle) {
                    outerPaint.setShader(null);
                    outerPaint.setColor(0xFFFFFFFF);
                    outerPaint.setAlpha(128);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                } else {
                    outerPaint.setShader(ringGradient);
                    outerPaint.setAlpha(128);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                }

            } else {
                if (whiteStyle) {
                    outerPaint.setShader(null);
                    outerPaint.setColor(0xFFFFFFFF);
                    outerPaint.setAlpha(recording ? 128 : 255);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                } else {
                    outerPaint.setShader(recording ? null : ringGradient);
                    if (recording) {
                        outerPaint.setColor(transparentColor);
                    }

                    outerPaint.setAlpha(recording ? 26 : 255);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                }
            }

        } else {

            if (mode == CAPTURE) {
                if (whiteStyle) {
                    outerPaint.setShader(null);
                    outerPaint.setColor(0xFFFFFFFF);
                    outerPaint.setAlpha(255);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                } else {
                    outerPaint.setShader(ringGradient);
                    outerPaint.setAlpha(255);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                }
            } else {
                if (whiteStyle) {
                    outerPaint.setShader(null);
                    outerPaint.setColor(0xFFFFFFFF);
                    outerPaint.setAlpha(recording ? 128 : 255);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                } else {
                    outerPaint.setShader(recording ? null : ringGradient);
                    if (recording) {
                        outerPaint.setColor(transparentColor);
                    }

                    outerPaint.setAlpha(recording ? 26 : 255);
                    canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), ovalRect.width() / 2.f, outerPaint);
                }
            }
        }
    }

    private void drawInnerArea(Canvas canvas) {
        // While recording the inner fill is hidden, so only the ring and arc are visible.
        if (recording) {
            return;
        }
        // canvasAnimating keeps the oval drawn during a switch back to CAPTURE too, until the
        // animation ends. Its size comes from innerRect, which this class never sets directly.
        if (canvasAnimating || mode == RECORDING) {
            Paint fill = canvasPaint;
            if (whiteStyle) {
                fill.setShader(null);
                fill.setColor(0xFFFFFFFF);
                canvas.drawOval(innerRect, fill);
            } else {
                fill.setShader(progressShader);
                canvas.drawOval(innerRect, fill);
            }
        }
    }

    private void playCanvasAnimation(String assetName, Runnable task) {
        // The animation runs between 0 and half the inner area's width. Switching to capture
        // shrinks from that size to 0, and switching to video grows from 0 to it.
        float size = innerArea.width() / 2;
        float minSize = 0;
        float maxSize = size;

        AppLogger.debug(TAG, "Play canvas animation, min=" + minSize + ", max=" + maxSize);
        ValueAnimator animator;
        if (ANIM_SWITCH_CAPTURE.equals(assetName)) {
            // Animate to CAPTURE
            animator = ValueAnimator.ofFloat(maxSize, minSize);
        } else {
            // Animate to RECORDING
            animator = ValueAnimator.ofFloat(minSize, maxSize);
        }

        animator.setDuration(DURATION_ANIM);
        animator.addListener(new CanvasAnimationEndListener(this, animator, task));
        animator.addUpdateListener(new CanvasAnimationUpdateListener(this));
        // The view is disabled before the 50ms animation starts, and canvasAnimating is set right
        // after start. The listeners receive this animator together with the task for when it
        // ends.
        setEnabled(false);
        animator.start();
        canvasAnimating = true;
    }

    private static String buildAssetPath(boolean whiteStyle, String fileName) {
        return whiteStyle ? "lottie/save/white/" + fileName : "lottie/save/black/" + fileName;
    }

    private LottieComposition getComposition(String name) {
        try {
            // get() blocks the caller until the load for the current style finishes. Any
            // exception, including a failed load or interruption, is caught and returns null,
            // which playLottie treats as nothing to play.
            return compositionCache.get(buildAssetPath(whiteStyle, name)).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void playLottie(LottieComposition composition, Runnable task) {
        // A missing composition returns before the view is disabled, so the enabled state stays
        // unchanged.
        if (composition == null) {
            return;
        }
        setEnabled(false);
        AppLogger.debug(TAG, "Play lottie animation.");
        innerView.setComposition(composition);
        // Each play restarts from frame 0, runs once at 1.5x speed, and registers a new end
        // listener carrying task.
        innerView.setFrame(0);
        innerView.setRepeatCount(0);
        innerView.setSpeed(1.5f);
        innerView.addAnimatorListener(new LottieAnimationEndListener(this, task));
        innerView.playAnimation();
    }
}
