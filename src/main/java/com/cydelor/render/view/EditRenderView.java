package com.cydelor.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.cydelor.lurker.player.NativePlayer;
import com.cydelor.render.callback.ToggleListener;
import com.cydelor.render.engine.EditEngine;
import com.cydelor.render.param.ParamBase;

/**
 * Stand-in for the GL edit render view (the renderer is not part of this build): a plain View.
 * Shows an image with edit effects drawn by an EditEngine on this view's render thread. Effects
 * are added and their parameters read on the caller's thread; updates, drawing and captures run
 * in order on the render thread.
 */
public class EditRenderView extends View {
    private final EditEngine engine;
    private final HandlerThread renderThread;
    private final Handler renderHandler;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private volatile Bitmap frame;
    private volatile boolean paused = false;
    private volatile boolean released = false;

    public EditRenderView(Context context) {
        super(context);
        engine = new EditEngine(context);
        renderThread = new HandlerThread("EditRenderView");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
    }

    /**
     * @return the handle of the new effect
     */
    public int addEffect(int code, int toolId) {
        return engine.addEffect(code, toolId);
    }

    /**
     * The effect's live parameters: change them, then call updateEffect or updateParam.
     */
    public ParamBase getEffectParam(int handle) {
        return engine.getEffectParam(handle);
    }

    /**
     * Applies the effect's parameters, its resource included.
     */
    public void updateEffect(int handle) {
        queue(new EffectUpdateTask(this, handle));
    }

    /**
     * Applies the effect's parameters after a gesture changed them.
     */
    public void updateParam(int handle) {
        updateEffect(handle);
    }

    public void setImage(Bitmap bitmap) {
        queue(new ImageUploadTask(this, bitmap));
        refreshRender();
    }

    /**
     * Draws the image with every effect again and shows it.
     */
    public void refreshRender() {
        queue(new RenderTask(this, true));
    }

    /**
     * Draws again with the effects' current parameters (a gesture changed them) and shows it.
     */
    public void requestRender() {
        queue(new RenderTask(this, true));
    }

    /**
     * Fills dst with the current drawing, then calls listener.onToggle(true) on the main thread.
     */
    public void captureFrame(Bitmap dst, ToggleListener listener) {
        queue(new CaptureTask(this, dst, listener));
    }

    /**
     * Muted, the effects are off and the source image shows (the compare button is held).
     */
    public void setMuted(boolean muted) {
        NativePlayer.compareSrc(muted);
        requestRender();
    }

    public void pauseRender() {
        paused = true;
    }

    public void resumeRender() {
        paused = false;
        requestRender();
    }

    public void releaseRender() {
        if (released) {
            return;
        }
        released = true;
        renderHandler.post(new ReleaseTask(this));
        renderThread.quitSafely();
    }

    private void queue(Runnable task) {
        if (!released) {
            renderHandler.post(task);
        }
    }

    EditEngine getEngine() {
        return engine;
    }

    Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Render thread: draws when asked, then copies the drawing for display.
     */
    void render(boolean redraw) {
        if (paused || engine == null) {
            return;
        }
        if (redraw) {
            engine.render();
        }
        int width = engine.getWidth();
        int height = engine.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine.readPixels(shown);
        frame = shown;
        postInvalidate();
    }

    void releaseEngine() {
        engine.release();
        frame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = frame;
        if (shown != null) {
            canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
