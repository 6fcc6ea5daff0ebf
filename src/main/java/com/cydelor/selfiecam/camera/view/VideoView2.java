package com.cydelor.selfiecam.camera.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a recorded clip on a TextureView. The video keeps its aspect: scaled to cover the whole
 * view when fitting the full view, else to fit inside it, centred either way.
 */
public class VideoView2 extends TextureView implements TextureView.SurfaceTextureListener, VideoPlayer.SizeListener, PlayerView {

    private final VideoPlayer player = new VideoPlayer(this);
    private Surface surface;
    private boolean fitFullView;

    public VideoView2(Context context) {
        this(context, null);
    }

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setFitFullView(boolean fitFullView) {
        this.fitFullView = fitFullView;
        updateTransform();
    }

    @Override
    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * The texture is stretched to the view by default; this matrix undoes the stretch and applies
     * one scale to both sides.
     */
    private void updateTransform() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (player.videoWidth <= 0 || player.videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scaleX = viewWidth / player.videoWidth;
        float scaleY = viewHeight / player.videoHeight;
        float scale = fitFullView ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        Matrix matrix = new Matrix();
        matrix.setScale(player.videoWidth * scale / viewWidth, player.videoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        player.onSurfaceAvailable(surface);
        updateTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        player.onSurfaceGone();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
