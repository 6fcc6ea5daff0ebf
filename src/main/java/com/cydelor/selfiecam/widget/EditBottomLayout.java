package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom panel of the editor holding its seek bar and menus. The editor resizes it and reads its
 * top to place the seek bar against the image.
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
}
