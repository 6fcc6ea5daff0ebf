package com.lanrovo.render.engine.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.lanrovo.render.engine.RenderConfig;
import com.lanrovo.render.engine.view.animation.FilterAnimationView;
import com.cydelor.mediabridgelib.encoder.IEncodeInterface;

/**
 * A FilterView that builds its render surface and overlay, and records what it renders through
 * its encoder.
 */
public abstract class RenderView extends FilterView {
    protected Activity activity;
    public boolean recording = false;

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = findActivity(context);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    protected abstract RenderSurface createRenderSurface();

    /**
     * Creates the render surface with the config's steps (or all others when exclude) and the
     * animation overlay above it.
     */
    public void initRender(boolean isEditor, RenderConfig config, boolean exclude, IEncodeInterface encoder) {
        renderSurface = createRenderSurface();
        renderSurface.setEditor(isEditor);
        renderSurface.setComponents(config.getComponentTypes(), exclude);
        renderSurface.setEncoder(encoder);
        renderSurface.setRenderSurfaceListener(this);
        animationView = new FilterAnimationView(getContext());
        addView(renderSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(animationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onResume() {
        renderSurface.onResume();
    }

    public void onPause() {
        renderSurface.onPause();
    }

    public void onDestroy() {
        if (recording) {
            stopRecording();
        }
        renderSurface.destroy();
    }

    /**
     * @param videoWidth short side of the recorded video
     * @param muted record without sound
     */
    public void setupRecorder(int videoWidth, boolean muted) {
        IEncodeInterface encoder = getEncoder();
        if (encoder != null) {
            encoder.setup(videoWidth, muted);
        }
    }

    public boolean isRecordable() {
        return getEncoder() != null && renderSurface.isReady() && !recording;
    }

    /**
     * Starts a segment at filePath with the frame shown now as its first frame.
     */
    public void startRecording(String filePath) {
        IEncodeInterface encoder = getEncoder();
        if (encoder == null || recording) {
            return;
        }
        recording = true;
        encoder.startRecord(filePath, renderSurface.getOutWidth(), renderSurface.getOutHeight());
        if (renderSurface.getLastOutput() != null) {
            encoder.encodeFrame(renderSurface.getLastOutput());
        }
        renderSurface.requestRender();
    }

    public void stopRecording() {
        IEncodeInterface encoder = getEncoder();
        if (encoder == null || !recording) {
            return;
        }
        recording = false;
        encoder.stopRecord();
    }

    /**
     * Stops a recording and drops the frame shown, as before a pause.
     */
    public void resetRenderState() {
        if (recording) {
            stopRecording();
        }
        renderSurface.clearFrame();
    }

    /**
     * Turns the face detection and stickers with the device.
     */
    public void setPreviewRotation(int deviceRotation, int sensorOrientation) {
        setDeviceRotation(sensorOrientation, deviceRotation);
    }
}
