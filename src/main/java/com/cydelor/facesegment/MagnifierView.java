package com.cydelor.facesegment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round lens that shows the part of the source view under the finger, enlarged, in a top corner
 * away from the finger. It lays over the source view at the same size and takes no touches.
 */
public class MagnifierView extends View {
    private static final float ZOOM = 2f;

    private View sourceView;
    private boolean displayZoom;
    private final PointF touchPoint = new PointF();
    private final Path lens = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float margin;

    public MagnifierView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 60 * density;
        margin = 8 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
    }

    /** The view whose drawing the lens enlarges. */
    void setSourceView(View view) {
        sourceView = view;
    }

    /** The lens follows a finger that is down and goes away when it lifts. */
    public void updateTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchPoint.set(event.getX(), event.getY());
                displayZoom = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                displayZoom = false;
                break;
            default:
                break;
        }
        invalidate();
    }

    public void setDisplayZoom(boolean display) {
        displayZoom = display;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!displayZoom || sourceView == null) {
            return;
        }
        float corner = 2 * radius + margin;
        float cx = radius + margin;
        float cy = radius + margin;
        if (touchPoint.x < corner && touchPoint.y < corner) {
            cx = getWidth() - radius - margin;
        }
        canvas.save();
        lens.reset();
        lens.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(lens);
        canvas.drawColor(Color.BLACK);
        canvas.translate(cx - touchPoint.x * ZOOM, cy - touchPoint.y * ZOOM);
        canvas.scale(ZOOM, ZOOM);
        sourceView.draw(canvas);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
