/*
 * A FrameLayout that wraps a SeekBar with a progress label, which slides to sit over the thumb,
 * and an identify badge. It can track an external anchor view and restyle itself in light or dark
 * colours. A ProgressTransformer formats the label text and is reset to the default one by
 * releaseAnchor and setDefaultProgressTransformer. SeekBar changes go through an internal handler,
 * and seekBarChangeListener stores the caller's listener for that handler to use. The label's
 * horizontal offset is computed from the bar's width, and this is deferred to a pre-draw callback
 * when the bar has not been laid out yet.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;

public class SeekBarLayout extends FrameLayout {
    /**
     * Holds the anchor's bounds. getAnchorRect returns a copy so callers cannot change this
     * instance.
     */
    final Rect anchorRect = new Rect();
    private ProgressTransformer progressTransformer;
    private View.OnLayoutChangeListener anchorLayoutListener;
    private View.OnLayoutChangeListener layoutChangeListener;
    private View anchorView;
    private boolean locked = false;
    private boolean lightStyle = true;

    View innerView;
    SeekBar seekBar;
    TextView progressText;
    TextView identifyText;
    SeekBar.OnSeekBarChangeListener seekBarChangeListener;


    public SeekBarLayout(Context context) {
        super(context);
        // defaultTransformer is a field initializer, so it has already run when the constructor
        // body executes and progressTransformer is never null here.
        progressTransformer = defaultTransformer;
        initViews();
    }

    public SeekBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressTransformer = defaultTransformer;
        initViews();
    }

    public SeekBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressTransformer = defaultTransformer;
        initViews();
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    final void setProgressTextTranslation(int progress) {
        // This maps progress around a midpoint of 50 onto -1..1, then scales by half the track
        // width without padding. For example, progress 75 on a 400px track gives delta 0.5 and a
        // shift of 100px to the right.
        float delta = (float) (progress - 50) * 1.0f / 50;
        float progressTranslationX = delta * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2;
        progressText.setTranslationX(progressTranslationX);
    }


    public void setAnchor(View anchor) {
        anchorView = anchor;
        // A new listener is created on each call and attached to the given anchor. releaseAnchor
        // removes the most recent one.
        anchorLayoutListener = new AnchorLayoutChangeListener(this);
        anchorView.addOnLayoutChangeListener(anchorLayoutListener);
    }

    public final Rect getAnchorRect() {
        return new Rect(anchorRect);
    }

    public void setDefaultProgressTransformer() {
        this.progressTransformer = defaultTransformer;
    }

    public static class NoOpSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // do nothing
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // do nothing
        }
    }

    public void setLayoutChangeListener(View.OnLayoutChangeListener listener) {
        // Passing null removes the previously set listener from the inner view and forgets it.
        if (listener != null) {
            layoutChangeListener = listener;
            innerView.addOnLayoutChangeListener(layoutChangeListener);
        } else {
            innerView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    public void setProgress(int progress, boolean showText) {
        // When showText is true, only the label is updated and the bar keeps its current position.
        if (!showText) {
            seekBar.setProgress(progress);
        }
        progressText.setText(progressTransformer.format(progress));
        // A width of 0 means the bar is not laid out yet, so the translation is computed from a
        // pre-draw callback instead of giving a zero offset.
        if (seekBar.getWidth() > 0) {
            setProgressTextTranslation(progress);
        } else {
            ViewTreeObserver vto = seekBar.getViewTreeObserver();
            vto.addOnPreDrawListener(new PreDrawProgressListener(this, progress));
        }
    }

    public void setProgressTransformer(ProgressTransformer transformer) {
        this.progressTransformer = transformer;
    }

    public void setSeekBarMargin(@DimenRes int start, @DimenRes int end) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) innerView.getLayoutParams();
        params.leftMargin = getResources().getDimensionPixelOffset(start);
        params.rightMargin = getResources().getDimensionPixelOffset(end);
        innerView.requestLayout();
    }

    public void setSeekBarMarginLeft(@DimenRes int margin) {
        ((FrameLayout.LayoutParams) innerView.getLayoutParams()).leftMargin = getResources().getDimensionPixelOffset(margin);
        innerView.requestLayout();
        // The posted runnable runs after the layout request has been queued.
        post(new SeekBarMarginRunnable(this));
    }

    public void setSeekBarVisible(boolean enable) {
        // Visibility is toggled on the anchor view, not on this layout. With no anchor the call
        // does nothing.
        if (anchorView != null) {
            anchorView.setVisibility(enable ? VISIBLE : INVISIBLE);
        }
    }

    public void setUIStyle(boolean lightStyle) {
        // Once lock() has been called, style changes through this method are ignored.
        // applyLightStyle still applies them.
        if (locked) {
            return;
        }
        this.lightStyle = lightStyle;
        updateStyleDrawables();
    }

    private void initViews() {
        // The layout must provide seekbar, tv_progress, tv_identify and inner. Until a style
        // method is called, the drawables come from this layout rather than updateStyleDrawables.
        LayoutInflater.from(getContext()).inflate(R.layout.view_seek_bar_widgets, this, true);
        seekBar = findViewById(R.id.seekbar);
        progressText = findViewById(R.id.tv_progress);
        identifyText = findViewById(R.id.tv_identify);
        innerView = findViewById(R.id.inner);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this));
    }

    private final ProgressTransformer defaultTransformer = new DefaultProgressTransformer(this);

    public interface ProgressTransformer {

        String format(int progress);
    }

    private void updateStyleDrawables() {
        // Light style uses white bar drawables and a white label, with a white badge background.
        // Dark style swaps these for the black drawables, a dark label colour and white badge
        // text.
        if (lightStyle) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress_white));
            seekBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.seekbar_progress_white));
            seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_white));

            progressText.setTextColor(0xFFFFFFFF);
            identifyText.setTextColor(getResources().getColor(R.color.color_identify_text));
            identifyText.setBackground(getResources().getDrawable(R.drawable.seekbar_identify_background_white));
        } else {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress_black));
            seekBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.seekbar_progress_black));
            seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_black));

            progressText.setTextColor(getResources().getColor(R.color.color_seekbar_progress_dark));
            identifyText.setTextColor(0xFFFFFFFF);
            identifyText.setBackground(getResources().getDrawable(R.drawable.seekbar_identify_background_black));
        }
    }

    public void lock() {
        locked = true;
    }

    public void releaseAnchor() {
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(anchorLayoutListener);
        }
        // Detaching the anchor also drops any custom formatter.
        progressTransformer = defaultTransformer;
    }

    public void hideIdentify() {
        identifyText.setVisibility(INVISIBLE);
    }

    public void applyLightStyle(boolean enable) {
        lightStyle = enable;
        updateStyleDrawables();
    }

    public void showIdentify() {
        identifyText.setVisibility(VISIBLE);
    }
}
