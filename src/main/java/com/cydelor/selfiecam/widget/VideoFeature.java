/*
 * Frame layout that hosts a video player over the camera preview. It uses a TextureView-based
 * player (VideoView2) on hardware-accelerated devices except API 18 and 19, and a surface-based
 * VideoView otherwise. setMode(6) inflates the player into visibleArea and creates the prepare
 * listener, then startVideo or setVideoPath plays a path. pauseVideo and resumeVideo share the
 * pendingResume flag, while stopVideo, setMode(0) and releasePlayers tear the player down. Every
 * player call branches on useTextureView, so that choice must match the branch that created the
 * player.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.camera.render.CameraView;
import com.cydelor.selfiecam.camera.view.VideoView;
import com.cydelor.selfiecam.camera.view.VideoView2;

public class VideoFeature extends FrameLayout {
  /**
   * Position and size of the player inside this layout; it must be set before setMode(6), because
   * the player's layout params are built from it only at creation.
   */
  private final Rect visibleArea = new Rect();
  private VideoView videoView;
  private VideoView2 videoView2;
  /**
   * Set by pauseVideo when it pauses a visible player and cleared by resumeVideo, so resume
   * restarts only a player that this class paused.
   */
  private boolean pendingResume;
  /**
   * Created in onModeChanged(6) and handed to the player on each setVideoPath; it stays null until
   * then.
   */
  private Runnable prepareListener;
  /**
   * resetVideoView removes any pending run of this task before it shows the camera again.
   */
  final Runnable hideTask = new VideoHideTask(this);
  /**
   * Must be set through setCameraView before resetVideoView, which dereferences it without a null
   * check.
   */
  CameraView cameraView;

  public VideoFeature(@NonNull Context context) {
    super(context);
  }

  public VideoFeature(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public VideoFeature(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Inflates the chosen layout into this view and places the player with margins taken from
   * visibleArea; both layouts are looked up by the id view_video.
   */
  private void createVideoView() {
    if (useTextureView()) {
      AppLogger.debug("VideoFeature", "Texture View. Accelerated=" + isHardwareAccelerated());
      LayoutInflater.from(getContext()).inflate(R.layout.view_video_texture_widgets, this, true);
      videoView2 = findViewById(R.id.view_video);
      // Margins are based on getWidth and getHeight, so creating the player before this view is
      // laid out gives margins computed from a zero size.
      videoView2.setLayoutParams(buildLayoutParams(visibleArea));
    } else {
      AppLogger.debug("VideoFeature", "Normal View. Accelerated=" + isHardwareAccelerated());
      LayoutInflater.from(getContext()).inflate(R.layout.view_video_surface_widgets, this, true);
      videoView = findViewById(R.id.view_video);
      videoView.setLayoutParams(buildLayoutParams(visibleArea));
    }
  }

  final View getVideoView() {
    return useTextureView() ? videoView2 : videoView;
  }

  /**
   * Texture playback needs hardware acceleration, and API 18 and 19 fall back to the surface
   * player even when accelerated.
   */
  private boolean useTextureView() {
    return isHardwareAccelerated() && Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2
        && Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT;
  }

  public void resumeVideo() {
    if (useTextureView()) {
      // Only a visible player that pauseVideo paused is restarted; the flag is cleared first, so
      // repeated calls start it only once.
      if (isVisibleView(videoView2) && pendingResume) {
        pendingResume = false;
        videoView2.start();
      }
    } else if (isVisibleView(videoView) && pendingResume) {
      pendingResume = false;
      videoView.start();
    }
  }

  public void stopVideo() {
    // A hidden or missing player is left untouched, so stopVideo does not release it.
    if (!isVisibleView(getVideoView())) {
      return;
    }
    if (useTextureView()) {
      AppLogger.debug("VideoFeature", "++Video..stopPlayVideo. mVideoView2=" + videoView2);
      if (videoView2 != null) {
        // Pauses, releases and detaches the player, then clears the field; playing again needs
        // setMode(6) to build a new one.
        videoView2.pause();
        videoView2.release();
        removeView(videoView2);
        videoView2 = null;
      }
    } else {
      AppLogger.debug("VideoFeature", "++Video..stopPlayVideo. mVideoView=" + videoView);
      if (videoView != null) {
        videoView.pause();
        videoView.release();
        removeView(videoView);
        videoView = null;
      }
    }
  }

  public void resetVideoView() {
    // Cancels a pending hide, shows the camera preview and sets the player to GONE without
    // releasing it.
    removeCallbacks(hideTask);
    cameraView.setVisibility(View.VISIBLE);
    View preview = getVideoView();
    if (null != preview) {
      preview.setVisibility(View.GONE);
    }
  }

  public void setCameraView(CameraView cameraView) {
    this.cameraView = cameraView;
  }

  /**
   * Mode 0 detaches and releases the player; every other mode goes to onModeChanged.
   */
  public void setMode(int mode) {
    switch (mode) {
      case 0:
        // Detaches whichever player exists, and releasePlayers then releases it and nulls the
        // field.
        if (useTextureView()) {
          if (null != videoView2) {
            removeView(videoView2);
          }
        } else {
          if (null != videoView) {
            removeView(videoView);
          }
        }
        releasePlayers();
        break;
      default:
        onModeChanged(mode);
        break;
    }
  }

  public void releasePlayers() {
    if (useTextureView()) {
      if (null != videoView2) {
        videoView2.release();
        videoView2 = null;
      }
    } else {
      if (null != videoView) {
        videoView.release();
        videoView = null;
      }
    }
  }

  public void setVisibleArea(Rect area) {
    AppLogger.debug("VideoFeature", "setVisibleArea! mArea=" + visibleArea + ", area=" + area);
    // An equal area is skipped, and a new area affects only players created afterwards, because
    // existing layout params are not rebuilt.
    if (visibleArea.equals(area)) {
      return;
    } else {
      visibleArea.set(area);
    }
  }

  /** 视频是否可见 */
  public boolean isVideoVisible() {
    return isVisibleView(getVideoView());
  }

  static boolean isVisibleView(View view) {
    return view != null && view.getVisibility() == View.VISIBLE;
  }

  public void pauseVideo() {
    if (useTextureView()) {
      // Only a visible player is paused, and pendingResume records that resumeVideo may restart
      // it.
      if (isVisibleView(videoView2)) {
        videoView2.pause();
        pendingResume = true;
      }
    } else if (isVisibleView(videoView)) {
      videoView.pause();
      pendingResume = true;
    }
  }

  public void onModeChanged(int mode) {
    switch (mode) {
      case 6:
        // Builds the player, makes it visible and creates the listener that setVideoPath will pass
        // on.
        createVideoView();
        getVideoView().setVisibility(VISIBLE);
        prepareListener = new VideoPrepareListener(this);
        break;
      default:
        break;
    }
  }

  public void startVideo(String path) {
    // Returns without playing unless a player exists and is visible, for example before
    // setMode(6).
    if (!isVisibleView(getVideoView())) {
      return;
    }
    AppLogger.debug("VideoFeature", "Start play video. mArea=" + visibleArea + ", height=" + getHeight());
    if (useTextureView()) {
      // The player fits the full view only when the area spans this view's full height; an area
      // height of 1920 in a 1920-high view gives true, and 1440 gives false.
      if (visibleArea.height() == getHeight()) {
        videoView2.setFitFullView(true);
      } else {
        videoView2.setFitFullView(false);
      }
      videoView2.setVideoPath(path, prepareListener);
      videoView2.start();
    } else {
      if (visibleArea.height() == getHeight()) {
        videoView.setFitFullView(true);
      } else {
        videoView.setFitFullView(false);
      }
      videoView.setVideoPath(path, prepareListener);
      videoView.start();
    }
  }

  /**
   * Plays the clip at path in the player that setMode(6) built.
   */
  public void setVideoPath(String path) {
    startVideo(path);
  }

  /**
   * Turns the area into fixed-size params with a margin from each edge; an area of
   * (0,200,1080,1640) in a 1080x1920 view gives 1080x1440 with a top margin of 200 and a bottom
   * margin of 280.
   */
  private FrameLayout.LayoutParams buildLayoutParams(Rect area) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(area.width(), area.height());
    params.leftMargin = area.left;
    params.rightMargin = getWidth() - area.right;
    params.topMargin = area.top;
    params.bottomMargin = getHeight() - area.bottom;
    return params;
  }
}
