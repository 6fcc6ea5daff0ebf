package com.cydelor.facesegment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.cydelor.ui.scaledview.ScaledTouchHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a picture into the subject, painted by the user's strokes, and the background, which is
 * drawn with a bokeh: a blur of the picture with light spots of the chosen shape. Strokes are kept
 * in view coordinates (before zoom) with undo and redo; one finger paints, two fingers zoom.
 */
public class FaceSegmentView extends View {

    public enum BokehType {
        DISK, HEART, HEXAGONAL, TRIANGLE
    }

    public interface ActionUpListener {
        void onActionUp();
    }

    /** Stroke kinds: add to the subject, take from it, or fill the area a lasso encloses. */
    static final int DRAW_DAUB = 0;
    static final int DRAW_ERASE = 1;
    static final int DRAW_LASSO = 2;

    private static final String TAG = "FaceSegmentView";
    /** Longest side of the bokeh layer; it is scaled up over the picture. */
    private static final int BOKEH_SIZE = 720;
    /** Spots are drawn where the blurred picture is brighter than this (0 to 1). */
    private static final float SPOT_LUMINANCE = 0.6f;

    /** One stroke, in view coordinates before zoom. */
    class StrokePath {
        final int drawMode;
        final Path path;
        final float strokeWidth;

        StrokePath(int drawMode, Path path, float strokeWidth) {
            this.drawMode = drawMode;
            this.path = path;
            this.strokeWidth = strokeWidth;
        }

        void draw(Canvas canvas) {
            maskPaint.setStrokeWidth(strokeWidth);
            maskPaint.setStyle(drawMode == DRAW_LASSO ? Paint.Style.FILL : Paint.Style.STROKE);
            maskPaint.setXfermode(drawMode == DRAW_ERASE ? clearMode : null);
            canvas.drawPath(path, maskPaint);
        }
    }

    // Touch state shared with the stroke listeners.
    boolean singleTouch;
    boolean daubEnabled = true;
    boolean moveEnabled;
    boolean magnifyEnabled = true;
    boolean animating;
    boolean drawing;
    final ScaledTouchHandler transformHelper;
    final Matrix inverseMatrix = new Matrix();
    MagnifierView magnifierView;
    final PointF touchPoint = new PointF();
    final float[] mappedPoint = new float[2];
    /** The picture's area in view coordinates before zoom; null without a laid out picture. */
    RectF imageBounds;
    float lastX;
    float lastY;
    final Path path = new Path();
    /** Brush: its stroke width is the width of new strokes. */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int drawMode = DRAW_DAUB;
    ArrayList<StrokePath> currentGroup;
    final List<List<StrokePath>> undoGroups = new ArrayList<>();
    final List<List<StrokePath>> redoGroups = new ArrayList<>();
    final List<StrokePath> undoPaths = new ArrayList<>();
    final List<StrokePath> redoPaths = new ArrayList<>();
    Bitmap srcBitmap;
    ActionUpListener actionUpListener;

    private final StrokeTouchListener lassoListener = new StrokeTouchListener(this);
    private final GroupedStrokeTouchListener brushListener = new GroupedStrokeTouchListener(this);
    private boolean lassoEnabled;

    /** Subject area in picture pixels (alpha only). */
    private Bitmap mask;
    /** The picture cut to the mask. */
    private Bitmap subjectLayer;
    /** Blurred picture with spots, BOKEH_SIZE at most; null at level 0. */
    private Bitmap bokehLayer;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix viewToImage = new Matrix();

    private BokehType bokehType = BokehType.DISK;
    private int bokehLevel = 5;
    private float bokehAlpha = 1f;
    private int coverColor = 0x99000000;
    private int animColor = 0x605544ff;
    private int paintColor = 0x60ffffff;
    private boolean optionMode;
    private boolean autoZoom;
    private boolean showOrigin;
    private boolean debug;
    private long animStart;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint tintPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint brushPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FaceSegmentView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(30f * context.getResources().getDisplayMetrics().density);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        // One finger paints; the handler pans only while moving is enabled and zooms with two.
        transformHelper = new ScaledTouchHandler(this);
        transformHelper.setGesturesEnabled(false, true);
        transformHelper.setTouchListener(brushListener);
    }

    // Picture and result.

    public void setImage(Bitmap image) {
        Bitmap layer = buildBokeh(image, bokehLevel, bokehType);
        synchronized (this) {
            srcBitmap = image;
            clearStrokes();
            mask = image == null ? null
                    : Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ALPHA_8);
            subjectLayer = null;
            bokehLayer = layer;
            updateFit();
            composeSubject();
        }
        log("setImage " + image);
        postInvalidate();
    }

    /**
     * The picture with the bokeh background, at the picture's size; null without a picture.
     */
    public Bitmap getResultBitmap() {
        synchronized (this) {
            if (!hasImage()) {
                return null;
            }
            Bitmap result = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            drawResult(new Canvas(result));
            return result;
        }
    }

    /** Whether there is a picture to work on. */
    public boolean hasImage() {
        return srcBitmap != null && !srcBitmap.isRecycled();
    }

    // Strokes: undo and redo.

    /** Removes every stroke; the picture stays. */
    public void clear() {
        synchronized (this) {
            clearStrokes();
        }
        updateCanvas();
    }

    /** Lets go of the picture, the strokes and the layers made from them. */
    public void release() {
        synchronized (this) {
            clearStrokes();
            recycle(mask);
            recycle(subjectLayer);
            recycle(bokehLayer);
            mask = null;
            subjectLayer = null;
            bokehLayer = null;
            srcBitmap = null;
            imageBounds = null;
        }
        postInvalidate();
    }

    /** Takes back the last stroke of the current tool. */
    public void undo() {
        if (lassoEnabled) {
            moveLast(undoPaths, redoPaths);
        } else {
            moveLast(undoGroups, redoGroups);
        }
        updateCanvas();
    }

    /** Puts back the last stroke taken back. */
    public void redo() {
        if (lassoEnabled) {
            moveLast(redoPaths, undoPaths);
        } else {
            moveLast(redoGroups, undoGroups);
        }
        updateCanvas();
    }

    /**
     * Step 1 is redo, step 2 is take back; true when that step is possible now.
     */
    public boolean canStep(int step) {
        if (step == 1) {
            return lassoEnabled ? !redoPaths.isEmpty() : !redoGroups.isEmpty();
        } else if (step == 2) {
            return lassoEnabled ? !undoPaths.isEmpty() : !undoGroups.isEmpty();
        }
        return false;
    }

    private static <T> void moveLast(List<T> from, List<T> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
        }
    }

    private void clearStrokes() {
        undoGroups.clear();
        redoGroups.clear();
        undoPaths.clear();
        redoPaths.clear();
        currentGroup = null;
        path.reset();
        drawing = false;
    }

    /**
     * Brings the mask up to date with the strokes, then the subject. A brush stroke being drawn
     * grows one segment at a time, so only its newest segment is added; anything else draws the
     * mask again from the kept strokes (and the lasso being drawn).
     */
    void updateCanvas() {
        synchronized (this) {
            if (mask == null) {
                return;
            }
            Canvas canvas = new Canvas(mask);
            canvas.concat(viewToImage);
            if (drawing && !lassoEnabled && currentGroup != null && !currentGroup.isEmpty()) {
                currentGroup.get(currentGroup.size() - 1).draw(canvas);
            } else {
                mask.eraseColor(Color.TRANSPARENT);
                for (List<StrokePath> group : undoGroups) {
                    for (StrokePath stroke : group) {
                        stroke.draw(canvas);
                    }
                }
                for (StrokePath stroke : undoPaths) {
                    stroke.draw(canvas);
                }
                if (drawing && lassoEnabled) {
                    new StrokePath(drawMode, path, paint.getStrokeWidth()).draw(canvas);
                }
            }
            composeSubject();
        }
        postInvalidate();
    }

    private void composeSubject() {
        if (mask == null || !hasImage()) {
            return;
        }
        if (subjectLayer == null) {
            subjectLayer = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        }
        subjectLayer.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(subjectLayer);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        layerPaint.setAlpha(255);
        layerPaint.setXfermode(srcInMode);
        canvas.drawBitmap(srcBitmap, 0, 0, layerPaint);
        layerPaint.setXfermode(null);
    }

    // Bokeh.

    public void setBokeh(int level, BokehType type) {
        Bitmap layer = buildBokeh(srcBitmap, level, type);
        synchronized (this) {
            bokehLevel = level;
            bokehType = type;
            recycle(bokehLayer);
            bokehLayer = layer;
        }
        log("setBokeh level=" + level + ", type=" + type);
        postInvalidate();
    }

    public void setBokehLevel(int level) {
        setBokeh(level, bokehType);
    }

    public void setBokehType(BokehType type) {
        setBokeh(bokehLevel, type);
    }

    /** How strongly the bokeh covers the background, 0 to 1. */
    public void setBokehAlpha(float alpha) {
        bokehAlpha = Math.max(0f, Math.min(1f, alpha));
        postInvalidate();
    }

    /**
     * Blurs a small copy of the picture (the higher the level, the smaller) and scales it back,
     * then puts a spot of the given shape on each bright place.
     */
    private static Bitmap buildBokeh(Bitmap src, int level, BokehType type) {
        if (src == null || src.isRecycled() || level <= 0) {
            return null;
        }
        float scale = Math.min(1f, (float) BOKEH_SIZE / Math.max(src.getWidth(), src.getHeight()));
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        int factor = 2 * (level + 1);
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, width / factor),
                Math.max(1, height / factor), true);
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));

        float radius = Math.max(width, height) * (0.01f + 0.004f * level);
        Path shape = createShape(type, radius);
        Paint spotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float step = radius * 2.5f;
        for (float y = step / 2; y < height; y += step) {
            for (float x = step / 2; x < width; x += step) {
                int color = small.getPixel(Math.min(small.getWidth() - 1, (int) (x * small.getWidth() / width)),
                        Math.min(small.getHeight() - 1, (int) (y * small.getHeight() / height)));
                float luminance = (0.299f * Color.red(color) + 0.587f * Color.green(color)
                        + 0.114f * Color.blue(color)) / 255f;
                if (luminance > SPOT_LUMINANCE) {
                    spotPaint.setColor(color);
                    spotPaint.setAlpha((int) (200 * (luminance - SPOT_LUMINANCE) / (1f - SPOT_LUMINANCE)));
                    canvas.save();
                    canvas.translate(x, y);
                    canvas.drawPath(shape, spotPaint);
                    canvas.restore();
                }
            }
        }
        small.recycle();
        return layer;
    }

    /** The spot outline around (0, 0) with the given radius. */
    static Path createShape(BokehType type, float r) {
        Path shape = new Path();
        switch (type) {
            case HEART:
                shape.moveTo(0, r * 0.9f);
                shape.cubicTo(-r * 1.3f, -r * 0.1f, -r * 0.6f, -r * 1.1f, 0, -r * 0.45f);
                shape.cubicTo(r * 0.6f, -r * 1.1f, r * 1.3f, -r * 0.1f, 0, r * 0.9f);
                shape.close();
                break;
            case HEXAGONAL:
                addPolygon(shape, 6, r);
                break;
            case TRIANGLE:
                addPolygon(shape, 3, r);
                break;
            case DISK:
            default:
                shape.addCircle(0, 0, r, Path.Direction.CW);
                break;
        }
        return shape;
    }

    private static void addPolygon(Path shape, int corners, float r) {
        for (int i = 0; i < corners; i++) {
            double angle = -Math.PI / 2 + 2 * Math.PI * i / corners;
            float x = (float) (r * Math.cos(angle));
            float y = (float) (r * Math.sin(angle));
            if (i == 0) {
                shape.moveTo(x, y);
            } else {
                shape.lineTo(x, y);
            }
        }
        shape.close();
    }

    // Drawing.

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this) {
            updateFit();
        }
        updateCanvas();
    }

    /** Fits the picture into the view, keeping its aspect ratio. */
    private void updateFit() {
        if (!hasImage() || getWidth() == 0 || getHeight() == 0) {
            imageBounds = null;
            return;
        }
        RectF src = new RectF(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        fitMatrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        fitMatrix.invert(viewToImage);
        imageBounds = new RectF();
        fitMatrix.mapRect(imageBounds, src);
        transformHelper.setBounds(imageBounds);
    }

    /** Picture, then the bokeh over it at its strength, then the subject, in picture pixels. */
    private void drawResult(Canvas canvas) {
        canvas.drawBitmap(srcBitmap, 0, 0, bitmapPaint);
        if (bokehLayer != null) {
            layerPaint.setAlpha(Math.round(255 * bokehAlpha));
            canvas.drawBitmap(bokehLayer, null,
                    new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()), layerPaint);
            layerPaint.setAlpha(255);
        }
        if (subjectLayer != null) {
            canvas.drawBitmap(subjectLayer, 0, 0, bitmapPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            if (!hasImage() || imageBounds == null) {
                return;
            }
            canvas.save();
            canvas.concat(transformHelper.getMatrix());
            canvas.concat(fitMatrix);
            if (showOrigin) {
                canvas.drawBitmap(srcBitmap, 0, 0, bitmapPaint);
            } else if (optionMode) {
                // Mask tools: the background is covered, the subject shows through.
                canvas.drawBitmap(srcBitmap, 0, 0, bitmapPaint);
                canvas.drawColor(coverColor);
                if (subjectLayer != null) {
                    canvas.drawBitmap(subjectLayer, 0, 0, bitmapPaint);
                }
            } else {
                drawResult(canvas);
            }
            if (!showOrigin && mask != null && (drawing || animating)) {
                tintPaint.setColor(drawing ? paintColor : animColor);
                if (!drawing) {
                    double phase = (System.currentTimeMillis() - animStart) / 300.0;
                    tintPaint.setAlpha((int) (Color.alpha(animColor) * (0.5 + 0.5 * Math.sin(phase))));
                }
                canvas.drawBitmap(mask, 0, 0, tintPaint);
            }
            canvas.restore();
        }
        if (autoZoom) {
            // Preview of the brush size in the middle of the view.
            float[] values = new float[9];
            transformHelper.getMatrix().getValues(values);
            brushPreviewPaint.setColor(paintColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    paint.getStrokeWidth() / 2f * values[Matrix.MSCALE_X], brushPreviewPaint);
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    // Tools and modes.

    /** Whether touches paint at all. */
    public void setDaubEnable(boolean enable) {
        daubEnabled = enable;
    }

    /** Pen on: strokes add to the subject; off: they take from it. */
    public void setPenEnable(boolean enable) {
        drawMode = enable ? DRAW_DAUB : DRAW_ERASE;
    }

    public void setEraserEnable(boolean enable) {
        setPenEnable(!enable);
    }

    /** True paints the subject, false erases it. */
    public void setMode(boolean daub) {
        setPenEnable(daub);
    }

    /**
     * Retouching the subject shows the magnifier; fill decides whether strokes add to the subject
     * or take from it.
     */
    public void setFaceOptions(boolean faceTune, boolean autoFix) {
        magnifyEnabled = faceTune;
        setPenEnable(autoFix);
    }

    /** The lasso fills the area each stroke encloses; each lasso stroke is one undo step. */
    public void setLassoEnable(boolean enable) {
        lassoEnabled = enable;
        drawMode = enable ? DRAW_LASSO : DRAW_DAUB;
        transformHelper.setTouchListener(enable ? lassoListener : brushListener);
    }

    /** With moving on, one finger pans the zoomed picture instead of painting. */
    public void setMoveEnable(boolean enable) {
        moveEnabled = enable;
        transformHelper.setGesturesEnabled(enable, true);
    }

    /** True shows the picture with its background covered, for working on the subject. */
    public void setOptionMode(boolean optionMode) {
        this.optionMode = optionMode;
        postInvalidate();
    }

    /** Shows the brush size in the middle of the view, while the size is being chosen. */
    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
        postInvalidate();
    }

    /** True shows the untouched picture, for comparing. */
    public void setShowOrigin(boolean show) {
        showOrigin = show;
        postInvalidate();
    }

    /** Makes the subject pulse in the animation colour; a touch stops it. */
    public void setAnimating(boolean animate) {
        animating = animate;
        animStart = System.currentTimeMillis();
        postInvalidate();
    }

    public void setPaintWidth(float paintWidth) {
        paint.setStrokeWidth(paintWidth);
        if (autoZoom) {
            postInvalidate();
        }
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setCoverColor(int color) {
        coverColor = color;
    }

    public void setAnimColor(int color) {
        animColor = color;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setActionUpListener(ActionUpListener listener) {
        actionUpListener = listener;
    }

    public void setMagnifierView(MagnifierView view) {
        magnifierView = view;
        if (view != null) {
            view.setSourceView(this);
        }
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
