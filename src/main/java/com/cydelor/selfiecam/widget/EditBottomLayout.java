package com.cydelor.selfiecam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom panel of the editor holding its menus. The editor resizes it and reads its top to place
 * the seek bar against the image.
 */
public class EditBottomLayout extends FrameLayout {

    public EditBottomLayout(@NonNull Context context) {
        super(context);
    }

    public EditBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touches on the panel's empty parts stay here, so the image below it does not receive them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
