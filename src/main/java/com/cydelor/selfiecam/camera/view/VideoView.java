package com.cydelor.selfiecam.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays a recorded clip on a SurfaceView, for windows without hardware acceleration. When not
 * fitting the full view, it measures itself to the video's aspect inside the given size.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, VideoPlayer.SizeListener, PlayerView {

    private final VideoPlayer player = new VideoPlayer(this);
    private boolean fitFullView;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFitFullView(boolean fitFullView) {
        this.fitFullView = fitFullView;
        requestLayout();
    }

    @Override
    public VideoPlayer getPlayer() {
        return player;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(player.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(player.videoHeight, heightMeasureSpec);
        if (!fitFullView && player.videoWidth > 0 && player.videoHeight > 0) {
            // Shrinks the side that is too long for the video's aspect.
            if (player.videoWidth * height > width * player.videoHeight) {
                height = width * player.videoHeight / player.videoWidth;
            } else {
                width = height * player.videoWidth / player.videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.onSurfaceAvailable(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.onSurfaceGone();
    }
}
