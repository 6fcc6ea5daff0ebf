/*
 * Draws two vertical and two horizontal translucent white lines that split the preview area into
 * nine equal cells. The area is worked out with PreviewArea from the view's own size and the
 * current aspect, so both a resize and setAspectRatio move the grid.
 */
package com.cydelor.selfiecam.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sweet.selfie.makeuppro1.R;

/**
 * Rule-of-thirds grid drawn over the preview area of the current aspect.
 */
public class PreviewGridView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float aspectRatio = 1.3333334F;

    public PreviewGridView(Context context) {
        this(context, null);
    }

    public PreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(153, 255, 255, 255));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_1));
    }

    /**
     * @param aspectRatio preview height over width, e.g. 1.3333334F for 4:3
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The area is recomputed on every draw, and this view's own height stands in for the
        // screen height.
        RectF area = PreviewArea.of(getContext(), getWidth(), getHeight(), aspectRatio);
        for (int i = 1; i < 3; i++) {
            // For a 4:3 area 1080 wide, 1440 high and starting at 0, the lines fall at x 360 and
            // 720 and at y 480 and 960.
            float x = area.left + area.width() * i / 3;
            float y = area.top + area.height() * i / 3;
            canvas.drawLine(x, area.top, x, area.bottom, paint);
            canvas.drawLine(area.left, y, area.right, y, paint);
        }
    }
}
