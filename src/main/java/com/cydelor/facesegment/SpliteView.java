/*
 * Wraps a FaceSegmentView and a MagnifierView in one FrameLayout and forwards its public calls to
 * the face view. Both children fill the layout. The magnifier is added second, so it draws above
 * the face view, and the face view is handed the magnifier. Most methods pass their argument
 * straight through. The bokeh setters also keep the level and type in fields.
 */
package com.cydelor.facesegment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpliteView extends FrameLayout {
    /**
     * initChildViews sets this during construction, so every forwarding method can use it without
     * a null check.
     */
    protected FaceSegmentView faceView = null;
    protected MagnifierView magnifierView = null;
    /**
     * These defaults are only held here. They are not pushed to faceView at construction, so the
     * face view's own defaults apply until a bokeh setter runs.
     */
    private FaceSegmentView.BokehType bokehType = FaceSegmentView.BokehType.DISK;
    private int bokehLevel = 5;

    public SpliteView(Context context) {
        this(context, null);
    }

    public SpliteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so each instance builds its two children exactly once.
     */
    public SpliteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews();
    }

    public void clear() {
        faceView.clear();
    }

    public void setPenEnable(boolean enable) {
        faceView.setPenEnable(enable);
    }

    public void setEraserEnable(boolean enable) {
        faceView.setEraserEnable(enable);
    }

    public void setFaceOptions(boolean faceTune, boolean autoFix) {
        faceView.setFaceOptions(faceTune, autoFix);
    }

    public void setLassoEnable(boolean enable) {
        faceView.setLassoEnable(enable);
    }

    public void undo() {
        faceView.undo();
    }

    public void release() {
        faceView.release();
    }

    public void redo() {
        faceView.redo();
    }

    public boolean canStep(int step) {
        return faceView.canStep(step);
    }

    public boolean hasImage() {
        return faceView.hasImage();
    }

    public void setAutoZoom(boolean autoZoom) {
        faceView.setAutoZoom(autoZoom);
    }

    public Bitmap getResultBitmap() {
        return faceView.getResultBitmap();
    }

    public void setActionUpListener(FaceSegmentView.ActionUpListener listener) {
        faceView.setActionUpListener(listener);
    }

    private void initChildViews() {
        Context context = getContext();
        faceView = new FaceSegmentView(context);
        magnifierView = new MagnifierView(context);
        // In a FrameLayout, later children draw on top, so the order of these two calls puts the
        // magnifier above the image.
        this.addView(faceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(magnifierView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without this link, the face view's touch listeners find magnifierView null and skip all
        // magnifier updates.
        faceView.setMagnifierView(magnifierView);
    }

    public void setAnimColor(int color){
        faceView.setAnimColor(color);
    }
    public void setBokehAlpha(float alpha){
        faceView.setBokehAlpha(alpha);
    }
    public void setBokehLevel(int level){
        // The level is stored here as well as forwarded, while bokehType keeps its previous value.
        this.bokehLevel = level;
        faceView.setBokehLevel(level);
    }
    /**
     * Level and type reach the face view in a single call rather than through the two separate
     * setters.
     */
    public void setBokeh(int level, FaceSegmentView.BokehType type) {
        this.bokehLevel = level;
        this.bokehType = type;
        faceView.setBokeh(level, type);
    }

    public void setBokehType(FaceSegmentView.BokehType type) {
        this.bokehType = type;
        faceView.setBokehType(type);
    }

    public void setCoverColor(int color){
        faceView.setCoverColor(color);
    }
    public void setDaubEnable(boolean enable){
        faceView.setDaubEnable(enable);
    }
    public void setDebug(boolean debug){
        faceView.setDebug(debug);
    }
    public void setImage(Bitmap image){
        faceView.setImage(image);
    }
    public void setMode(boolean daub){
        faceView.setMode(daub);
    }
    public void setMoveEnable(boolean enable) {
        faceView.setMoveEnable(enable);
    }
    public void setOptionMode(boolean optionMode) {
        faceView.setOptionMode(optionMode);
    }
    public void setPaintColor(int color){
        faceView.setPaintColor(color);
    }
    public void setPaintWidth(float paintWidth){
        faceView.setPaintWidth(paintWidth);
    }
    public void setShowOrigin(boolean show) {
        faceView.setShowOrigin(show);
    }
    public void setAnimating(boolean animate) {
        faceView.setAnimating(animate);
    }

}
