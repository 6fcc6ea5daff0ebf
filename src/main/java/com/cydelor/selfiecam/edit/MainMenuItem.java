/*
 * Builds a menu entry from an inflated layout with a background container, an icon and a name
 * label, and animates it between a collapsed and an expanded look. Selecting turns on the icon and
 * the rounded background, then drives a progress value from 0 to 1. Deselecting drives the
 * progress from 1 to 0. Each progress value sets the label width to that fraction of textNameWidth
 * and sets the background alpha, then reports the label's growth to an optional listener. setText
 * must run before any selection, because textNameWidth stays 0 until then.
 */
package com.cydelor.selfiecam.edit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;

public class MainMenuItem extends FrameLayout {
    private Context context;
    /**
     * The state last requested. A repeated call with the same value only cancels the running
     * animators and changes nothing else.
     */
    private boolean selected;

    LinearLayout bgLayout;
    private ImageView icon;
    TextView nameView; // package private access
    
    private int textPadding;
    
    /**
     * Receives how many pixels the label grew since its last layout, and never a negative value.
     */
    public interface OnAnimChangedListener {
        void onWidthChanged(int animWidth);
    }
    
    public MainMenuItem(@NonNull Context context) {
        this(context, null);
    }

    public MainMenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImageResource(@DrawableRes int resId) {
        icon.setImageResource(resId);
    }

    public void setItemSelected(boolean selected) {
        setItemSelected(selected, true);
    }

    private ValueAnimator selectAnimator; 
    private ValueAnimator deselectAnimator; 
    /**
     * The expanded label width in px: the measured text width plus left and right padding. For
     * example, 60 + 8 + 8 = 76.
     */
    int textNameWidth;
    
    public MainMenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    
    private void initView() {
        inflate(context, R.layout.view_main_menu_item_edit, this);
        bgLayout = findViewById(R.id.ll_bg);
        icon = findViewById(R.id.iv_menu);
        nameView = findViewById(R.id.tv_menu_name);
        nameView.setTextColor(Color.BLACK);
        
        textPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        setSelectedState(false);
    }

    public void setText(@StringRes int resId, MainMenuAdapter.TextWidthProvider widthProvider) {
        CharSequence name = getContext().getResources().getText(resId);
        nameView.setText(name);
        textNameWidth = widthProvider.measureWidth(nameView.getPaint()) + nameView.getPaddingLeft() + nameView.getPaddingRight();
        AppLogger.debug(TAG, "mTextNameWidth=" + textNameWidth + ", text=" + name);
    }
    
    private void setSelectedState(boolean selected) {
        icon.setSelected(selected);
        // Replaces the shared background drawable. applyAnimProgress fades whichever drawable is
        // current.
        background = getResources().getDrawable(selected ? R.drawable.shape_solid_f4f4f4_corner_18dp : R.color.color_transparent);
        bgLayout.setBackground(background);
    }

    Drawable background; 
    
    public void setItemSelected(boolean selected, boolean animate) {
        AppLogger.debug(TAG, "selected " + selected + " mIsSelected " + this.selected);
        // Both animators are cancelled first, so only the transition chosen below drives the view.
        if (selectAnimator != null && selectAnimator.isRunning()) {
            selectAnimator.cancel();
        }
        if (deselectAnimator != null && deselectAnimator.isRunning()) {
            deselectAnimator.cancel();
        }
        
        // When deselecting, the label is hidden at once. The rounded background stays in place
        // while its alpha fades from 1 to 0.
        if (this.selected && !selected) {
            nameView.setVisibility(INVISIBLE);
            icon.setSelected(false);
            animateDeselectAlpha(1f, 0f);
        } else if (!this.selected && selected) {
            nameView.setVisibility(INVISIBLE);
            setSelectedState(true);
            // Without animation, the item jumps straight to full width and full background alpha,
            // and the label is shown right away.
            if (!animate) {
                applyAnimProgress(1);
                nameView.setVisibility(VISIBLE);
            } else {
                animateSelectAlpha(0f, 1f);
            }
        }
        // Stored after the branches, so the checks above compare against the previous state.
        this.selected = selected;
    }

    private void animateSelectAlpha(float startFraction, float endFraction) {
        int duration = ANIM_DURATION;
        if (selectAnimator != null && selectAnimator.isRunning()) {
            selectAnimator.cancel();
            // Resumes from the current value and shortens the duration in proportion. At 0.4, the
            // new run takes 375 × 0.4 = 150 ms.
            startFraction = (float) selectAnimator.getAnimatedValue();
            duration *= startFraction;
        }
        selectAnimator = ValueAnimator.ofFloat(startFraction, endFraction);
        selectAnimator.setDuration(duration);
        selectAnimator.addListener(new MenuItemSelectEndListener(this));
        selectAnimator.addUpdateListener(new MenuItemSelectUpdateListener(this));
        selectAnimator.start();
    }

    private void animateDeselectAlpha(float startFraction, float endFraction) {
        int duration = ANIM_DURATION;
        if (deselectAnimator != null && deselectAnimator.isRunning()) {
            deselectAnimator.cancel();
            startFraction = (float) deselectAnimator.getAnimatedValue();
            duration *= startFraction;
        }
        deselectAnimator = ValueAnimator.ofFloat(startFraction, endFraction);
        deselectAnimator.setDuration(duration);
        deselectAnimator.addListener(new MenuItemDeselectEndListener(this));
        deselectAnimator.addUpdateListener(new MenuItemDeselectUpdateListener(this));
        deselectAnimator.start();
    }
    
    void applyAnimProgress(float progress) {
        // Read before requestLayout, so this is the width from the last layout pass.
        int oldWidth = nameView.getWidth();
        ViewGroup.LayoutParams lp = nameView.getLayoutParams();
        // Rounds to the nearest pixel. With progress 0.5 and textNameWidth 75, this gives 37.5 +
        // 0.5 = 38.
        int w = (int)(progress * textNameWidth + 0.5f);
        lp.width = w;
        nameView.requestLayout();
        // Alpha goes from 0 up to at most 225 of 255.
        background.setAlpha(Math.round(225 * progress));
        bgLayout.invalidate();
        if (animListener != null) {
            // With textNameWidth 76, progress 0.5 and an old width of 20, the growth is 38 − 20 =
            // 18. While the label shrinks, the result is negative and is clamped to 0.
            int animWidth = (int) (textNameWidth * progress) - oldWidth;
            if (animWidth < 0) {
                animWidth = 0;
            }
            animListener.onWidthChanged(animWidth);
        }
        
    }
    
    OnAnimChangedListener animListener;

    /** True while a select or deselect animation is running. */
    private boolean animating;

    void setAnimating(boolean animating) {
        this.animating = animating;
    }
    
    public void setOnAnimChangedListener(OnAnimChangedListener listener) {
        animListener = listener;
    }
    
    private static final String TAG = MainMenuItem.class.getSimpleName();

    /**
     * Length in ms of a full 0 to 1 or 1 to 0 transition.
     */
    private static final int ANIM_DURATION = 375;
}
