/*
 * Wraps a single WheelMenu that fills it and passes the listener, enabled state and colour style
 * through to it. The in and out animations fade and slide the whole layout; showWheel puts it back
 * at once.
 */
package com.cydelor.selfiecam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sweet.selfie.makeuppro1.R;

/**
 * Holds the capture mode wheel under the record button: it follows the menu's colour style, is
 * hidden while recording and slides away while an option panel is open.
 */
public class WheelLayout extends FrameLayout {
    private final WheelMenu wheelMenu;
    /**
     * One Runnable instance, reused as the end action of every out-animation.
     */
    private final Runnable hideTask = this::hideWheel;

    public WheelLayout(Context context) {
        this(context, null);
    }

    public WheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelMenu = new WheelMenu(context);
        wheelMenu.setId(R.id.view_wheel_menu);
        addView(wheelMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnWheelMenuSelectedListener(WheelMenu.WheelSelectListener listener) {
        wheelMenu.setWheelSelectListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        wheelMenu.setEnabled(enabled);
    }

    public void setWhiteStyle(boolean white) {
        wheelMenu.setWhiteStyle(white);
    }

    public void animateWheelOut(int duration) {
        // Sliding down by its own height moves it fully off its spot; once the animation ends,
        // INVISIBLE keeps its layout space but lets it take no touches.
        animate().alpha(0f).translationY(getHeight()).setDuration(duration).withEndAction(hideTask).start();
    }

    public void animateWheelIn(int duration) {
        // Made visible first, so the fade-in can be seen after hideWheel has run.
        setVisibility(VISIBLE);
        animate().alpha(1f).translationY(0).setDuration(duration).start();
    }

    public void showWheel() {
        // Cancelling keeps a running out-animation's end action from hiding the wheel afterwards.
        animate().cancel();
        setAlpha(1f);
        setTranslationY(0);
        setVisibility(VISIBLE);
    }

    public void hideWheel() {
        setVisibility(INVISIBLE);
    }
}
