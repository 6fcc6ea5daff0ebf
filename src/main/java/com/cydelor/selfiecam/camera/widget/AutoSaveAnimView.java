package com.cydelor.selfiecam.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white flash over the preview that shows a photo was taken and is being saved straight away,
 * for the capture mode that has no shutter flash of its own.
 */
public class AutoSaveAnimView extends View {
    private final Runnable hideTask = () -> setVisibility(GONE);

    public AutoSaveAnimView(Context context) {
        this(context, null);
    }

    public AutoSaveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
    }

    public void startAnim() {
        animate().cancel();
        setAlpha(0.8f);
        setVisibility(VISIBLE);
        animate().alpha(0f).setDuration(300).withEndAction(hideTask).start();
    }
}
