/*
 * A TextureView whose transform is a content matrix, which letterboxes the texture to its own
 * aspect ratio, followed by the pan and zoom matrix from ScaledTouchHandler. The content matrix is
 * rebuilt when the view size or texture size changes. Every invalidate recombines both matrices
 * and applies the result with setTransform. Touch listeners set from outside are routed to the
 * handler so that it stays the view's own listener.
 */
package com.cydelor.ui.scaledview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class ScaledTextureView extends TextureView {

    private ScaledTouchHandler touchHandler = null;
    private Matrix displayMatrix;
    private Matrix contentMatrix;
    private RectF contentRect;
    private int textureWidth = 0;
    private int textureHeight = 0;
    private boolean fillMode = false;

    public ScaledTextureView(Context context) {
        super(context);
        initTouchHandler();
    }

    public ScaledTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchHandler();
    }


    private void updateContentMatrix(){
        // Without both texture and view sizes no aspect ratio can be computed, so the previous
        // content matrix is kept.
        if(textureWidth == 0 || textureHeight == 0 ) {
            return;
        }
        int vWidth = getWidth();
        int vHeight = getHeight();
        if(vHeight==0 || vWidth==0) {
            return;
        }
        Matrix matrix = new Matrix();
        RectF src = new RectF(0,0,textureWidth,textureHeight);
        RectF dst = new RectF(0,0,vWidth,vHeight);
        matrix.setRectToRect(src,dst, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(src);

        Matrix newContentMatrix = new Matrix();
        // TextureView stretches its buffer to the view, so scaling the view-sized image down to
        // the fitted rect undoes the stretch. For example, a 1000x500 texture in a 500x500 view
        // maps src to (0,125,500,375), giving scale (1, 0.5) and translate (0,125).
        newContentMatrix.postScale(src.width()/dst.width(),src.height()/dst.height());
        newContentMatrix.postTranslate(src.left, src.top);

        contentMatrix = newContentMatrix;
        contentRect = src;
        touchHandler.setBounds(contentRect);
        invalidate();
    }

    public void setTouchEnabled(boolean pan, boolean zoom){
        touchHandler.setGesturesEnabled(pan, zoom);
    }

    public Matrix getTouchMatrix(){
        return touchHandler.getMatrix();
    }

    @Override
    public void invalidate(){
        // The superclass constructor invalidates before touchHandler exists.
        if (touchHandler == null) {
            super.invalidate();
            return;
        }
        Matrix touchMatrix = touchHandler.getMatrix();
        if(contentMatrix!=null) {
            if(fillMode) {
                displayMatrix = touchMatrix;
            } else {
                // displayMatrix may still be the handler's own matrix, left from fill mode or from
                // a null content matrix; a fresh Matrix keeps set() from overwriting the touch
                // matrix.
                if (displayMatrix == null || touchMatrix == displayMatrix) {
                    displayMatrix = new Matrix();
                }
                displayMatrix.set(contentMatrix);
                displayMatrix.postConcat(touchMatrix);
            }
        } else {
            displayMatrix = touchMatrix;
        }
        setTransform(displayMatrix);
        super.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentMatrix();
    }

    public void setMaxScaleFactor(float max){
        touchHandler.setMaxScale(max);
    }

    private void initTouchHandler() {
        touchHandler = new ScaledTouchHandler(this);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // While the handler's constructor runs, touchHandler is still null, so the handler's own
        // registration reaches the superclass; listeners set later are passed to the handler
        // instead.
        if (touchHandler != null && l != touchHandler) {
            touchHandler.setTouchListener(l);
        } else {
            super.setOnTouchListener(l);
        }
    }

    public void setTextureSize(int width, int height) {
        setTextureSize(width, height, false);
    }

    @Deprecated
    public void setTextureSize(int width, int height, boolean fillMode) {
        textureWidth = width;
        textureHeight = height;
        this.fillMode = fillMode;
        updateContentMatrix();
    }
}
