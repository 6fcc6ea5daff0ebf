package com.cydelor.selfiecam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;

/**
 * On/off switch: a thumb sliding over a track. setSwitchOn sets the state silently; toggle
 * animates the thumb and notifies the listener. The switch takes no clicks itself, so a tap falls
 * through to the row holding it, which calls toggle.
 */
public class CustomSwitch extends FrameLayout {
    private static final long DURATION_TOGGLE = 200;

    boolean checked;
    View trackView;
    View thumbView;
    private SwitchChangeListener listener;
    private ValueAnimator animator;

    public interface SwitchChangeListener {
        void onSwitchChanged(CustomSwitch view, boolean isOn);
    }

    public CustomSwitch(@NonNull Context context) {
        this(context, null);
    }

    public CustomSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_custom_switch_widgets, this, true);
        trackView = findViewById(R.id.switch_track);
        thumbView = findViewById(R.id.switch_thumb);
    }

    public void setOnSwitchChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without animation and without notifying the listener. The thumb is placed
     * once this view has been laid out.
     */
    public void setSwitchOn(boolean on) {
        if (animator != null) {
            animator.cancel();
        }
        checked = on;
        post(new CustomSwitchPositionTask(this));
    }

    /**
     * Flips the state, slides the thumb across and tells the listener.
     */
    public void toggle() {
        checked = !checked;
        thumbView.setActivated(checked);
        trackView.setActivated(checked);
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_TOGGLE);
        animator.addUpdateListener(new CustomSwitchAnimationListener(this));
        animator.start();
        if (listener != null) {
            listener.onSwitchChanged(this, checked);
        }
    }
}
