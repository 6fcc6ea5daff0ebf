/*
 * Frame layout that hosts a SpliteView segmentation canvas with undo and redo buttons above the
 * edit render view, and maps seek bar progress to bokeh levels and brush widths. reset (through
 * prepareSplite) hides the render view and inflates the canvas, setImage loads a bitmap, and init
 * (through resetSplite) restores the defaults. setType, processProgress, setRubberSize, updateDaub
 * and setEraserMode then adjust the canvas, and clearSplite or releaseSplite tear it down. Most
 * canvas calls first check that the canvas exists and is visible, so calls made while it is absent
 * are ignored. levelCache stores the last level applied for each bokeh type key, which lets
 * shouldUpdateLevel skip repeated levels.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.crashlytics.android.Crashlytics;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.facesegment.FaceSegmentView;
import com.cydelor.facesegment.SpliteView;
import com.cydelor.selfiecam.edit.EditRenderView;
import com.cydelor.selfiecam.menu.captureframe.BokehLevelMapper;

public class VirtualFeature extends FrameLayout
    implements View.OnClickListener, FaceSegmentView.ActionUpListener {
  // 编辑参数设置
  private float paintWidthMax;
  /**
   * Together with paintWidthMax, this is the brush width range in pixels that initViews loads and
   * toPaintWidth interpolates between.
   */
  private float paintWidthMin;
  private int sizeLimit = 1600;
  /**
   * Last bokeh level applied for each BokehLevelMapper type key; shouldUpdateLevel reads it with
   * -1 meaning no level is stored.
   */
  private final SparseIntArray levelCache = new SparseIntArray();

  private ImageView redoButton;
  private ImageView revokeButton;
  private EditRenderView editRenderView;
  private SpliteView spliteView;
  private final Rect visibleArea = new Rect();
  private boolean areaChanged;
  private String imagePath;
  private FaceSegmentView.BokehType bokehType = FaceSegmentView.BokehType.DISK;
  private final Rect imageArea = new Rect();
  /**
   * Holds the daub state last sent to the canvas by updateDaub or resetSplite.
   */
  private boolean daubEnabled;

  public VirtualFeature(@NonNull Context context) {
    super(context);
  }

  private static boolean isViewVisible(View view) {
    return view != null && view.getVisibility() == VISIBLE;
  }

  /**
   * Maps progress 0..100 to a level from 0 to 9: progress 35 gives 3, progress 100 gives 10 and is
   * clamped to 9, and negative progress gives 0.
   */
  private static int toBokehLevel(int progress) {
    int level = (int) (progress / 100.0 * 10);
    if (level > 9) {
      level = 9;
    }
    if (level < 0) {
      level = 0;
    }
    return level;
  }

  public VirtualFeature(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public VirtualFeature(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Linear interpolation between the brush limits, with no clamping of progress; with limits of 30
   * and 90, progress 50 gives 60.
   */
  private float toPaintWidth(int progress) {
    return paintWidthMin + (paintWidthMax - paintWidthMin) * (progress / 100.0f);
  }

  @Override
  public void onActionUp() {
    // Refreshes the undo and redo buttons after each stroke ends, but only while the canvas is
    // shown.
    if (isViewVisible(spliteView)) {
      updateUndoRedoState();
    }
  }

  /**
   * The canStep result drives each button: code 1 for redo, code 2 for revoke. These match the
   * codes used in onClick.
   */
  private void updateUndoRedoState() {
    // 更新重做与撤销按钮
    Log.e("VirtualFeature", "Adjust redo or revoke status! Daub=" + daubEnabled);
    redoButton.setEnabled(spliteView.canStep(1));
    revokeButton.setEnabled(spliteView.canStep(2));
  }

  /**
   * The layout is attached to this view; clearSplite and releaseSplite remove it again.
   */
  private void initViews() {
    paintWidthMax = getResources().getDimension(R.dimen.dp_90);
    paintWidthMin = getResources().getDimension(R.dimen.dp_30);

    LayoutInflater.from(getContext())
        .inflate(R.layout.view_virtual_widgets, this, true);
    spliteView = findViewById(R.id.facesegment);
    this.setBackgroundColor(getResources().getColor(R.color.color_fffafafa));
    redoButton = findViewById(R.id.virtual_redo);
    revokeButton = findViewById(R.id.virtual_revoke);
    revokeButton.setOnClickListener(this);
    redoButton.setOnClickListener(this);
    // The canvas size is fixed from visibleArea when it is built, so a new area must be set before
    // prepareSplite to take effect.
    FrameLayout.LayoutParams params = buildLayoutParams(visibleArea);
    spliteView.setLayoutParams(params);
    spliteView.setVisibility(VISIBLE);
    spliteView.setAnimColor(getResources().getColor(R.color.color_virtual_rubber_anim));
    spliteView.setPaintColor(getResources().getColor(R.color.color_virtual_rubber_size));
    spliteView.setActionUpListener(this);

    spliteView.setDebug(true);
  }

  public void clearSplite() {
    // Shows the render view again and releases and removes the canvas, but keeps the spliteView
    // reference, so later guarded calls find a GONE view and return.
    if (null != editRenderView) {
      editRenderView.setVisibility(VISIBLE);
    }
    if (null != spliteView) {
      spliteView.setVisibility(GONE);
      spliteView.release();
      removeAllViews();
    }
  }

  public Bitmap getResultBitmap() {
    SpliteView view = spliteView;
    // Returns null when the canvas is missing or hidden.
    return isViewVisible(view) ? view.getResultBitmap() : null;
  }

  public String getImagePath() {
    return imagePath;
  }

  public FaceSegmentView.BokehType getType() {
    return bokehType;
  }

  public void onRecycle() {
  }

  public void onReset() {
  }

  /**
   * Called before each new image: builds a fresh canvas.
   */
  public void reset() {
    prepareSplite();
  }

  /**
   * Called once the image is in place: restores the default bokeh type, level and brush.
   */
  public void init() {
    resetSplite();
  }

  /**
   * Applies the level chosen on the seek bar.
   */
  public void applyMode(int progress) {
    processProgress(progress);
  }

  public void prepareSplite() {
    // The render view stays hidden while the canvas is shown; clearSplite makes it visible again.
    if (null != editRenderView) {
      editRenderView.setVisibility(INVISIBLE);
    }
    initViews();
    spliteView.setVisibility(VISIBLE);
  }

  @Override
  public void onClick(View v) {
    // Clicks are ignored while the canvas is hidden or released.
    if (!isViewVisible(spliteView)) {
      return;
    }
    // Revoke and redo run only when canStep reports the step is available, then both buttons
    // are refreshed.
    if (v.getId() == R.id.virtual_revoke) {
      // 撤销
      if (spliteView.canStep(2)) {
        spliteView.undo();
        updateUndoRedoState();
      }
    } else if (v.getId() == R.id.virtual_redo) {
      // 重做
      if (spliteView.canStep(1)) {
        spliteView.redo();
        updateUndoRedoState();
      }
    }
  }


  /**
   * Restores DISK type with its default level and brush width, and turns off option, eraser and
   * daub modes. If hasImage is false afterwards, it is reported to Crashlytics as an init failure.
   */
  public void resetSplite() {
    SpliteView view = spliteView;
    if (!isViewVisible(view)) {
      return;
    }

    // 重置所有参数至初值
    bokehType = FaceSegmentView.BokehType.DISK;
    view.setOptionMode(false);
    view.setEraserEnable(false);

    // The DISK default progress goes through the same mapping as the seek bar and is cached, so
    // shouldUpdateLevel treats that level as already applied.
    int level = toBokehLevel(BokehLevelMapper.getDefaultProgress(bokehType));
    levelCache.put(BokehLevelMapper.getTypeKey(bokehType), level);
    view.setBokeh(level, bokehType);
    view.setDaubEnable(false);
    daubEnabled = false;
    // The brush width is derived from the same default bokeh progress, not from a separate brush
    // default.
    view.setPaintWidth(toPaintWidth(BokehLevelMapper.getDefaultProgress(bokehType)));
    if (!view.hasImage()) {
      Crashlytics.logException(new IllegalArgumentException("Init fail.v=" + isViewVisible(view)));
    }
  }

  public void setEditRenderView(EditRenderView renderView) {
    this.editRenderView = renderView;
    // Registers a VirtualImageAreaListener built from this view; renderView is dereferenced, so it
    // must not be null.
    editRenderView.setRenderListener(new VirtualImageAreaListener(this));
  }

  /**
   * Null bitmaps and a hidden canvas are ignored. After release and loading, both buttons start
   * disabled and hidden until updateDaub shows them.
   */
  @UiThread
  public void setImage(Bitmap bitmap) {
    Log.e("VirtualFeature", "Image. path=" + bitmap);
    final SpliteView view = spliteView;
    if (bitmap != null && isViewVisible(view)) {
      Log.e("VirtualFeature", "Image: w=" + bitmap.getWidth() + ", h=" + bitmap.getHeight());
      view.release();
      view.setImage(bitmap);
      redoButton.setEnabled(false);
      revokeButton.setEnabled(false);
      redoButton.setVisibility(INVISIBLE);
      revokeButton.setVisibility(INVISIBLE);
    }
  }

  public void setImageArea(Rect area) {
    imageArea.set(area);
  }

  public void setRubberSize(int progress) {
    SpliteView view = spliteView;
    if (isViewVisible(view)) {
      // Uses the same interpolation as the default brush width in resetSplite.
      view.setPaintWidth(toPaintWidth(progress));
    }
  }

  public void setSplitEnabled(boolean enabled) {
    SpliteView view = spliteView;
    if (isViewVisible(view)) {
      view.setAutoZoom(enabled);
    }
  }

  public void setType(FaceSegmentView.BokehType type, int progress) {
    SpliteView view = spliteView;
    if (isViewVisible(view)) {
      // The type is stored only while the canvas is visible, and otherwise the call changes
      // nothing.
      this.bokehType = type;
      int level = toBokehLevel(progress);
      int key = BokehLevelMapper.getTypeKey(bokehType);
      // Caches the level under the new type's key, so shouldUpdateLevel compares later progress
      // against it.
      levelCache.put(key, level);
      view.setBokeh(level, type);
      Log.e("VirtualFeature", "setType. type=" + type + ", level=" + level);
      if (!view.hasImage()) {
        Crashlytics.logException(new IllegalArgumentException("Mod fail.v=" + isViewVisible(view)));
      }
    }
  }

  public void setVisibleArea(Rect area) {
    Log.e("VirtualFeature", "Area=" + visibleArea + ", area=" + area);
    if (visibleArea.equals(area)) {
      return;
    } else {
      // areaChanged is set only when a previous non-empty area is replaced, so the first area does
      // not count as a change.
      if (!visibleArea.isEmpty()) {
        areaChanged = true;
      }
      visibleArea.set(area);
    }
  }

  public void processProgress(int progress) {

    // The elapsed time covers the level mapping and setBokeh, and it is logged even when the
    // canvas is hidden.
    long time = System.currentTimeMillis();

    SpliteView view = spliteView;
    if (isViewVisible(view)) {
      int level = toBokehLevel(progress);
      // Uses the current bokehType, so setType must run first before progress can apply to a
      // different type.
      int key = BokehLevelMapper.getTypeKey(bokehType);
      levelCache.put(key, level);

      Log.e(
          "VirtualFeature",
          "Process Virtual. progress="
              + progress
              + ", bokeh level="
              + level
              + ", type="
              + bokehType);

      view.setBokeh(level, bokehType);
    }

    time = System.currentTimeMillis() - time;
    Log.e("VirtualFeature", "Process Virtual elapse " + time + "ms");
  }

  /** 释放画布 */
  public void releaseSplite() {
    // Drops both view references and detaches the canvas, so every visibility-guarded call
    // returns early until prepareSplite builds the canvas again.
    Crashlytics.log("ruin.");
    // Leaves a Crashlytics breadcrumb before tearing down the canvas.
    SpliteView view = spliteView;
    if (view != null) {
      view.setVisibility(GONE);
      view.release();
      removeAllViews();
    }
    spliteView = null;
    editRenderView = null;
  }

  public boolean isBokehType(FaceSegmentView.BokehType type) {
    return bokehType == type;
  }

  public boolean shouldUpdateLevel(int progress) {
    int level = toBokehLevel(progress);
    int key = BokehLevelMapper.getTypeKey(bokehType);
    // The -1 default means a type with no cached level always updates, because toBokehLevel never
    // returns -1; with a cached 3, progress 38 maps to level 3 and returns false.
    if (levelCache.get(key, -1) == level) {
      Log.e("VirtualFeature", "Virtual equal level " + level + ". ignore!");
      return false;
    }
    return true;
  }

  public void setEraserMode(boolean enabled) {
    SpliteView view = spliteView;
    if (isViewVisible(view)) {
      // Sets pen mode on the canvas, which is a separate setting from the eraser flag that
      // resetSplite turns off.
      view.setPenEnable(enabled);
    }
  }

  public void updateDaub(boolean enabled, boolean face) {
    SpliteView view = spliteView;
    if (isViewVisible(view)) {
      // Face options are set before daub is toggled, and the buttons appear only while daub is on;
      // their enabled state is refreshed later by onActionUp.
      view.setFaceOptions(enabled, face);
      daubEnabled = enabled;
      view.setDaubEnable(enabled);
      redoButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
      revokeButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }
  }

  /**
   * Builds fixed-size params placed by margins; an area of (0,0,1080,1440) in a 1080x1920 view
   * gives a bottom margin of 480.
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
