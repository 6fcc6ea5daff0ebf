/*
 * Runs the camera screen: onCreate builds the settings holder, then the preview, touch layer,
 * menus and brightness bar, and forwards each lifecycle step to them. Photo requests go from
 * takePicture to the camera view and come back through onCaptureFinish. From there a shot is
 * either saved at once through mode 4 of onParamChanged or shown in the frame menu, and
 * onCaptureFrameSaved files it in the media store or copies it to the calling app. Video requests
 * go from takeVideo through the record callbacks to onVideoStopped, a merge and onMergeDone. The
 * captureStatus field, the record-pause flag and the pending edit fields are shared by these
 * paths, and onPause resets the capture status.
 */
package com.cydelor.selfiecam.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cam001.gallery.Gallery;
import com.cam001.gallery.Property;
import com.crashlytics.android.Crashlytics;
import com.sdkmob.config.MainConfig;
import com.sweet.selfie.makeuppro1.R;
import com.lanrovo.camerabase.options.Flash;
import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.cydelor.common.storage.MediaStoreUtil;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.AppState;
import com.cydelor.common.storage.StorageUtil;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.common.utils.bitmap.BitmapUtil;
import com.cydelor.mediabridgelib.util.ScreenSizeUtil;
import com.cydelor.selfiecam.camera.render.CameraView;
import com.cydelor.selfiecam.camera.settings.CameraSettingsMenu;
import com.cydelor.selfiecam.camera.view.CameraBottomMenu;
import com.cydelor.selfiecam.camera.view.CameraTopMenu;
import com.cydelor.selfiecam.camera.widget.AutoSaveAnimView;
import com.cydelor.selfiecam.camera.widget.FocusRenderView;
import com.cydelor.selfiecam.camera.widget.PreviewGridView;
import com.cydelor.selfiecam.camera.widget.TouchControlView;
import com.cydelor.selfiecam.common.BaseActivity;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.utils.GalleryLauncher;
import com.cydelor.selfiecam.common.util.PathUtils;
import com.cydelor.selfiecam.common.util.SessionInfo;
import com.cydelor.selfiecam.common.utils.MediaSaver;
import com.cydelor.selfiecam.edit.PicEditActivity;
import com.cydelor.selfiecam.gallery.GalleryActivity;
import com.cydelor.selfiecam.manager.ParamChangeListener;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.atmosphere.AtmosphereManager;
import com.cydelor.selfiecam.menu.beauty.BeautyDefaults;
import com.cydelor.selfiecam.menu.beauty.BeautyMenu;
import com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenu;
import com.cydelor.selfiecam.menu.captureframe.CaptureVideoMenu;
import com.cydelor.selfiecam.menu.captureframe.CaptureVirtualMenu;
import com.cydelor.selfiecam.menu.capturepicture.CapturePictureMenu;
import com.cydelor.selfiecam.menu.filter.FilterManager;
import com.cydelor.selfiecam.menu.filter.FilterMenu;
import com.cydelor.selfiecam.menu.makeup.view.MakeupMenu;
import com.cydelor.selfiecam.params.mode.BeautyParam;
import com.cydelor.selfiecam.params.mode.MakeupParam;
import com.cydelor.selfiecam.params.mode.ModeFlags;
import com.cydelor.selfiecam.params.mode.ModeOptions;
import com.cydelor.selfiecam.params.mode.ModeToggles;
import com.cydelor.selfiecam.permission.RequestPermissionActivity;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.bean.Makeup;
import com.cydelor.selfiecam.settings.SettingActivity;
import com.cydelor.selfiecam.settings.rating.RatingManager;
import com.cydelor.selfiecam.view.EasterEggDialog;
import com.cydelor.selfiecam.widget.AutoHideTextView;
import com.cydelor.selfiecam.widget.BrightNessSeekBarWrap;
import com.cydelor.selfiecam.widget.FirstLaunchDialog;
import com.cydelor.selfiecam.widget.VideoFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The camera screen: it owns the preview, the top and bottom menus and the option panel in
 * menuContainer, and is the listener for the settings holder, the camera view and the touch layer.
 * Numbered modes such as 1 to 6 are shared between notifyListener, onParamChanged and switchMenu.
 */
public class CameraActivity extends BaseActivity implements ParamChangeListener, CameraView.CameraViewListener, TouchControlView.TouchControlListener, CameraControls {

    CameraTopMenu topMenu;
    CameraBottomMenu bottomMenu;
    private TouchControlView touchControlView;
    CameraView cameraView;
    PreviewGridView gridView;
    private AutoSaveAnimView autoSaveAnimView;
    ImageView compareView;
    /**
     * The option panel shown in menuContainer, or null after switchMenu(0); its getMenuMode value
     * decides how taps, hardware keys and back presses are routed.
     */
    MenuBase currentMenu;
    private FrameLayout menuContainer;
    /**
     * Holds settings, screen size and mode parameters. It is built in onCreate before any init
     * method runs, because each of them reads aspect, offsets or settings from it.
     */
    CameraSettingsMenu cameraManager;
    private FirstLaunchDialog permissionDialog;
    /**
     * Set by checkIntentAction for an image-capture request; a saved shot is then copied to the
     * caller's output Uri and the activity finishes instead of adding the shot to the media store.
     */
    private boolean captureIntent = false;
    /**
     * CAPTURING blocks a second photo or video start. It returns to NONE on a failed capture, a
     * saved frame, a finished merge, a failed video stop, the discard branch of onParamChanged, and
     * onPause.
     */
    STATUS captureStatus = STATUS.NONE;
    RelativeLayout brightLayout;
    private AutoHideTextView centerHintView = null;
    /**
     * Created while the activity's fields are initialised on the main thread, so the brightness
     * hide it posts runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * While true, a successful video stop leaves the recording UI in place, and the next preview
     * start cancels the clip instead of re-enabling the menus.
     */
    boolean recordPaused;
    VideoFeature videoFeature;
    /**
     * Cleared on every camera mode change; its file is deleted on a mode 6 cancel and in
     * onDestroy, and an empty value stops the mode 6 save.
     */
    String videoPath;

    /**
     * Starts from the auto-save setting and is later overwritten by setAutoSave. When true, a
     * finished capture is saved straight to a file instead of opening mode 4 (CaptureFrameMenu).
     */
    private boolean autoSave = false;
    private View flashView = null;
    /**
     * System brightness read just before the front flash forces full brightness, and restored when
     * the flash alpha returns to 0; it keeps its previous value if the setting cannot be read.
     */
    private int savedBrightness = 0;

    protected BrightNessSeekBarWrap brightnessSeekBar = null;
    private Runnable hideBrightnessRunnable = null;
    /**
     * Reset to 0 for each new photo and raised by one for each applied edit; captureForEdit
     * receives it.
     */
    private int picIndex;
    /**
     * Set after an edited image is applied to the preview; passed as the second argument of
     * capture() when saveRequested fires.
     */
    private boolean editPending;
    /**
     * True from the mode 4 edit request until onCaptureFrameSaved; while it is set, onBackPressed
     * does nothing.
     */
    private boolean editingCapture = false;

    enum STATUS {
        NONE,
        CAPTURING
    }

    /**
     * Created with the activity so it already exists when initBottomMenu hands it to the bottom
     * menu.
     */
    private final CameraBottomMenu.VideoListener bottomMenuListener = new CameraBottomMenuListener(this);

    /**
     * Needs cameraView already built, since the bottom menu starts in the camera's current mode.
     * menuContainer lives inside the bottom menu, so switchMenu can only work after this runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initBottomMenu() {
        compareView = findViewById(R.id.iv_compare);
        compareView.setOnTouchListener(new EffectTouchListener(this));

        bottomMenu = findViewById(R.id.view_menu_bottom);
        bottomMenu.setMode(cameraView.getMode());
        menuContainer = bottomMenu.findViewById(R.id.fl_menu_container);
        bottomMenu.setPreviewManager(cameraManager);
        bottomMenu.setCameraChangeCallBack(this);
        bottomMenu.setOnMenuSwitchListener(new BottomMenuListener(this));
        bottomMenu.setVideoListener(bottomMenuListener);
    }

    private void initBrightness() {
        brightLayout = findViewById(R.id.sb_changed_bright_rl);
        // Clicks on the bar's surrounding layout, seek bar changes and the delayed hide are each
        // handled by a small listener object that keeps a reference to this activity.
        brightLayout.setOnClickListener(new BrightLayoutClickListener(this));
        brightnessSeekBar = findViewById(R.id.sb_changed_bright);
        brightnessSeekBar.setOnBrightNessChangedListener(new BrightnessListener(this));
        hideBrightnessRunnable = new BrightnessHideRunnable(this);
    }

    final void scheduleBrightnessHide() {
        // Removing first keeps at most one pending hide, so every call restarts the full 2000 ms
        // and repeated taps keep the bar up.
        handler.removeCallbacks(hideBrightnessRunnable);
        handler.postDelayed(hideBrightnessRunnable, 2000);
    }

    private void initCameraView() {
        cameraView = findViewById(R.id.view_camera);
        cameraView.setScreenHeight(cameraManager.getScreenHeight());
        cameraView.setCameraAspect(cameraManager.getPreviewAspect(), cameraManager.getPreviewTopOffset());
        cameraView.setFocusView(findViewById(R.id.view_focus));
        boolean highQuality = cameraManager.getSettings().isHighQuality();
        // High quality maps to the normal capture mode and anything else to the screen capture
        // mode; setHighQuality repeats the same mapping when the setting changes later.
        cameraView.setCaptureMode(highQuality ? CameraView.CaptureMode.CAPTURE_MODE_NORMAL : CameraView.CaptureMode.CAPTURE_MODE_SCREEN);
        cameraView.setFlashMode(cameraManager.getSettings().isFlashOn() ? Flash.ON : Flash.OFF);
        cameraView.setOnCameraChangeListener(this);
        cameraView.setWatermarkResId(R.mipmap.res_watermark);
        // Loads the default face levels into the renderer before any beauty change arrives.
        applyBeautyLevels();
        // Uses the auto-save setting as the starting value of autoSave.
        autoSave = cameraManager.getSettings().isAutoSave();
    }

    private void initTopMenu() {
        topMenu = findViewById(R.id.view_menu_top);
        topMenu.setPreviewManager(cameraManager);
        topMenu.setCameraChangeCallBack(this);
        gridView = findViewById(R.id.view_grid);
        gridView.setAspectRatio(cameraManager.getPreviewAspect());
        // The grid starts from the stored setting; setGridVisible and switchMenu change it later.
        gridView.setVisibility(cameraManager.getSettings().isGridEnabled() ? View.VISIBLE : View.GONE);
        autoSaveAnimView = findViewById(R.id.view_auto_save_anim);
        // Needs captureIntent, which checkIntentAction sets before initViews calls this.
        topMenu.setImageCaptureAction(captureIntent);
    }

    private void initTouchView() {
        touchControlView = findViewById(R.id.view_touch);
        // Taps reach onFocusTap; slides are enabled here as well, and the touch listener methods
        // here that take a MotionEvent have empty bodies.
        touchControlView.setTapEnabled(true);
        touchControlView.setSlideEnabled(true);
        touchControlView.setTouchControlListener(this);
    }

    @Override
    public void setGridVisible(boolean visible) {
        gridView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openGallery() {
        // Configures the gallery with a share action, a replacement label for the browse confirm
        // button and a result listener, then launches GalleryActivity from this activity.
        Property.Action adAction = new Property.Action(new GalleryResultListener(this));
        Property.Action overrideAction = new Property.Action(R.string.gallery_browse_confirm_txt_change);
        AlbumResultListener simpleAlbumListener = new AlbumResultListener(this);
        Gallery.build(17).enableShare(adAction).overrideBrowseConfirm(overrideAction).listen(simpleAlbumListener).exec(CameraActivity.this, GalleryActivity.class);
    }

    public void launchGallery() {
        // The menus are disabled before the gallery opens, so a second tap cannot start another
        // action meanwhile.
        setControlsEnabled(false);
        GalleryLauncher.launch(CameraActivity.this);
    }

    @Override
    public void setCameraMode(int mode) {
        AppLogger.debug("CameraActivity", "Switch camera mode " + mode);
        // A mode change forgets the recorded clip path; the file itself is not deleted here.
        videoPath = null;
        cameraView.setMode(mode);
        topMenu.setMode(mode);
        videoFeature.setMode(mode);
    }

    @Override
    public void onPreviewStopped() {
        setControlsEnabled(false);
    }

    /**
     * Flips the stored camera id between 0 and 1; any id other than 1 becomes 1. In mode 1 the
     * recording is paused and stopped with PostSwitchTask instead of calling switchCamera
     * directly.
     */
    @Override
    public void switchCamera() {
        if (cameraView.getCameraId() == 1) {
            // The setting is written before the switch starts, so the stored id already names the
            // camera being switched to.
            cameraManager.getSettings().setCameraId(0);
        } else {
            cameraManager.getSettings().setCameraId(1);
        }

        AppLogger.debug("CameraActivity", "=====Start do pause record.");
        if (cameraView.getMode() == 1) {
            bottomMenu.pauseRecord();
            // A recording cannot simply continue across a camera change; the bottom menu is paused
            // and the stop is asked for with a task that runs afterwards.
            cameraView.stopRecord(new PostSwitchTask(this), true);
        } else {
            cameraView.switchCamera();
        }

    }

    @Override
    public int getCameraMode() {
        return cameraView.getMode();
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        cameraView.setFlashMode(enabled ? Flash.ON : Flash.OFF);
    }

    @Override
    public boolean isImageCaptureAction() {
        return captureIntent;
    }

    @Override
    public void openSettings() {
        SettingActivity.start(this);
    }

    @Override
    public void onCaptureRequested() {
        setControlsEnabled(false);
    }

    @Override
    public void onVideoMergeStart() {
        setControlsEnabled(false);
    }

    /**
     * After a paused recording, the clip is cancelled and the method returns with the menus still
     * disabled; otherwise setControlsEnabled(true) re-enables them.
     */
    @Override
    public void onPreviewStarted() {
        if (recordPaused) {
            this.recordPaused = false;
            cameraView.cancelRecord(new FinishRecordRunnable(this));
            return;
        }
        setControlsEnabled(true);
    }

    @Override
    public void onFilterChanged(int delta) {
        AppLogger.debug("CameraActivity", "change " + delta);
        // A filter swipe is ignored while the camera cannot capture or while the video player is
        // showing.
        if (cameraView != null && !cameraView.canCapture()) {
            return;
        }
        if (videoFeature != null && videoFeature.isVideoVisible()) {
            return;
        }
        // The manager's selection moves by delta, the resulting wrapper is stored in the filter
        // param, and the notify call applies it through onParamChanged before the index listeners
        // refresh.
        FilterManager.getInstance().moveSelection(delta);
        FilterWrapper wrapper = FilterManager.getInstance().getCurrentWrapper();
        cameraManager.getModeParams().getFilterParam().setFilter(wrapper);
        // 3 selects the filter branch of onParamChanged.
        cameraManager.notifyListener(new int[] {3});
        FilterManager.getInstance().notifyIndexListeners();
    }

    public void onPanelHidden() {
        setControlsEnabled(true);
    }

    /**
     * Applies each listed mode in order: 1 beauty, 2 makeup, 3 filter, 4 and 5 capture flags, 6
     * video cancel or save. It does nothing for a null or empty array, or before the param holder
     * and camera view exist.
     */
    @Override
    public void onParamChanged(int... modes) {
        // cameraView is only tested after getModeParams, so the settings holder must already exist
        // when this runs.
        if (modes == null || modes.length == 0 || cameraManager.getModeParams() == null || cameraView == null) {
            return;
        }
        for (int mode : modes) {
            if (mode == 1) {
                BeautyParam beautyMode = cameraManager.getModeParams().getBeautyParam();
                // A reset flag sends the beauty mode to the full default set instead of a single
                // slider value.
                if (!beautyMode.isReset()) {
                    int changed = 0;
                    // To set a facial feature, get a facial parameter object
                    FacialShapeLevel facialShapeLevel = cameraView.getFacialShapeStrength();

                    // The slider progress is turned into a renderer level once and used for
                    // whichever function id is current.
                    float level = BeautyDefaults.toRatio(beautyMode.getProgress());
                    // Ids 1 to 11 each set one face value; for example id 4 sets the eye enlarge
                    // level from the current slider ratio.
                    switch (beautyMode.getFunctionId()) {
                        case 1:
                            facialShapeLevel.setBeautystrength(level);
                            changed = 1;
                            break;
                        case 2:
                            facialShapeLevel.setWhitestrength(level);
                            changed = 1;
                            break;
                        case 3:
                            facialShapeLevel.setFacesmallLevel(level);
                            changed = 1;
                            break;
                        case 4:
                            facialShapeLevel.setEyeenlargeLevel(level);
                            changed = 1;
                            break;
                        case 5:
                            facialShapeLevel.setNosenarrowLevel(level);
                            changed = 1;
                            break;
                        case 6:
                            facialShapeLevel.setFaceshortLevel(level);
                            changed = 1;
                            break;
                        case 7:
                            facialShapeLevel.setEyeslantLevel(level);
                            changed = 1;
                            break;
                        case 8:
                            facialShapeLevel.setNoselongLevel(level);
                            changed = 1;
                            break;
                        case 9:
                            facialShapeLevel.setForeheadLevel(level);
                            changed = 1;
                            break;
                        case 10:
                            facialShapeLevel.setMouthsizeLevel(level);
                            changed = 1;
                            break;
                        case 11:
                            facialShapeLevel.setSmileLevel(level);
                            changed = 1;
                            break;
                        // For an unknown id, changed stays 0, so the renderer is not updated and
                        // only a log line remains.
                        default:
                            AppLogger.debug("CameraActivity", "Function not found. function id=" + beautyMode.getFunctionId());
                    }
                    if (changed != 0) {
                        cameraView.setFacialShapeStrength(facialShapeLevel);
                    }
                } else {
                    // Clearing the flag first means the next beauty change takes the slider path
                    // again.
                    beautyMode.setReset(false);
                    applyBeautyLevels();
                }
            }
            if (mode == 3) {
                FilterWrapper wrapper = cameraManager.getModeParams().getFilterParam().getFilter();
                if (wrapper == null) {
                    // This return leaves the whole method, so any modes after 3 in the same array
                    // are not applied.
                    return;
                }
                cameraView.setFilter(wrapper);
                cameraView.setFilterStrength(wrapper.getStrength());
                // The filter's English name is shown as a center hint; an empty name shows
                // nothing.
                showHint(wrapper.getEnglishName());
            }
            if (mode == 2) {
                MakeupParam param = cameraManager.getModeParams().getMakeupParam();
                SparseArray<Makeup> makeups = param.getParams();
                // Walks each makeup type in the sparse array; a null entry counts as strength 0
                // and image path null.
                for (int i = 0; i < makeups.size(); i++) {
                    int type = makeups.keyAt(i);
                    Makeup makeup = makeups.valueAt(i);
                    float strength = makeup == null ? 0 : makeup.getStrength();

                    // The image path is sent only for types marked as changed, and the mark is
                    // then cleared, so later calls only update the strength.
                    if (param.isChangedMakeup(type)) {
                        String path = makeup == null ? null : makeup.getImagePath();
                        cameraView.getFacialShapeStrength().setMakeupImagePath(type, path);
                        param.setChangeMakeups(type, false);
                    }

                    // The strength is written for every type on every call, changed or not.
                    cameraView.getFacialShapeStrength().setRtMakeupLevel(type, strength);
                }
            }
            // The picture menu (mode 5) drops or saves the shot as the frame menu's discard and
            // save requests do, so it goes on as mode 4.
            if (mode == 5) {
                ModeOptions options = cameraManager.getModeParams().getModeOptions();
                ModeFlags modeFlags = cameraManager.getModeParams().getModeFlags();
                // The picture menu's requests are copied into the shared flags and cleared at
                // their source, so one press acts only once.
                modeFlags.discardRequested = options.discardFlag;
                modeFlags.saveRequested = options.saveFlag;
                options.discardFlag = false;
                options.saveFlag = false;
                // Reassigning the loop variable affects only this pass; the next element of the
                // array is read fresh.
                mode = 4;
            }
            // Only one flag is handled per call, checked in the order discard, save, edit, because
            // each branch ends with continue.
            if (mode == 4) {
                ModeFlags modeFlags = cameraManager.getModeParams().getModeFlags();
                if (modeFlags.discardRequested) {
                    // Dropping the held frame and clearing the status lets takePicture start a new
                    // shot.
                    cameraView.recycleRender();
                    modeFlags.discardRequested = false;
                    captureStatus = STATUS.NONE;
                    continue;
                }
                if (modeFlags.saveRequested) {
                    // saveRequested is set by onCaptureFinish when autoSave is true: the shot goes
                    // straight to a new file under the "Mint" save path.
                    String path = PathUtils.getSavePath("Mint", System.currentTimeMillis());
                    // editPending tells the capture whether an edited image was applied since the
                    // shot; the third argument is false here.
                    cameraView.capture(path, editPending, false);
                    modeFlags.saveRequested = false;
                    continue;
                }
                if (modeFlags.editRequested) {
                    editingCapture = true;
                    // The frame menu's buttons stay disabled until onCaptureFrameSaved turns them
                    // back on after the edit capture is written.
                    CaptureFrameMenu frameMenu = findViewById(R.id.capture_frame_menu);
                    frameMenu.setButtonsEnabled(false);
                    AppLogger.debug("CameraActivity", "Orientation: getPictureOrientation. mPicOrientation=" + cameraView.previewRotation);
                    String path = PathUtils.getSavePath("Mint", System.currentTimeMillis());
                    AppLogger.debug("CameraActivity", "Create jpeg path=" + path);
                    // The edit capture uses the same save path scheme as a normal save, with true
                    // and the current picIndex.
                    cameraView.captureForEdit(path, true, picIndex);
                    modeFlags.editRequested = false;
                    continue;
                }
            }
            // A discard wins if both requests are set. It deletes the recorded file and resets the
            // player; saveRequested saves it.
            if (mode == 6) {
                ModeToggles menutoggles = cameraManager.getModeParams().getModeToggles();
                if (menutoggles.discardRequested) {
                    AppLogger.debug("CameraActivity", "Video cancel.");
                    menutoggles.discardRequested = false;
                    // Deleting the clip and nulling the path stops a later save or onDestroy from
                    // touching the discarded file.
                    FileUtils.deleteFile(videoPath);
                    videoPath = null;
                    resetVideoFeature();
                } else if (menutoggles.saveRequested) {
                    AppLogger.debug("CameraActivity", "Video Save. path=" + videoPath);
                    menutoggles.saveRequested = false;
                    // An empty path leaves the whole method, so any modes after 6 in the same
                    // array are skipped.
                    if (TextUtils.isEmpty(videoPath)) return;
                    // The save runs through MediaSaver, and its result returns through
                    // VideoSaveCallback.
                    MediaSaver.saveVideo(this, new VideoSaveCallback(this));
                }
            }
        }
    }

    private void resetVideoFeature() {
        // Stops playback and resets the video view, used after a discard and after a successful
        // save.
        videoFeature.stopVideo();
        videoFeature.resetVideoView();
    }

    /**
     * Resets all eleven face functions to BeautyDefaults values, ids 1 to 11 in the same order as
     * the switch in onParamChanged.
     */
    private void applyBeautyLevels() {
        FacialShapeLevel facialShapeLevel = cameraView.getFacialShapeStrength();
        // Eye slant swapping is turned on before the levels are written; each default comes from
        // BeautyDefaults by the same id the slider path uses.
        facialShapeLevel.enableSwapEyeslant(true);
        facialShapeLevel.setBeautystrength(BeautyDefaults.getNormalizedDarkDefault(1));
        facialShapeLevel.setWhitestrength(BeautyDefaults.getNormalizedDarkDefault(2));
        facialShapeLevel.setFacesmallLevel(BeautyDefaults.getNormalizedDarkDefault(3));
        facialShapeLevel.setEyeenlargeLevel(BeautyDefaults.getNormalizedDarkDefault(4));
        facialShapeLevel.setNosenarrowLevel(BeautyDefaults.getNormalizedDarkDefault(5));
        facialShapeLevel.setFaceshortLevel(BeautyDefaults.getNormalizedDarkDefault(6));
        facialShapeLevel.setEyeslantLevel(BeautyDefaults.getNormalizedDarkDefault(7));
        facialShapeLevel.setNoselongLevel(BeautyDefaults.getNormalizedDarkDefault(8));
        facialShapeLevel.setForeheadLevel(BeautyDefaults.getNormalizedDarkDefault(9));
        facialShapeLevel.setMouthsizeLevel(BeautyDefaults.getNormalizedDarkDefault(10));
        facialShapeLevel.setSmileLevel(BeautyDefaults.getNormalizedDarkDefault(11));
        // The changed level object is written back to the renderer, as the single-slider path
        // does.
        cameraView.setFacialShapeStrength(facialShapeLevel);
    }

    @Override
    public synchronized void takeVideo(int delay) {
        AppLogger.debug("CameraActivity", "takeVideo status " + captureStatus + " view_camera.isCameraEnable() " + cameraView.canCapture());
        // A second press while recording toggles the record button, which stops the clip. This
        // check comes before the storage check, so a recording can still be stopped when space
        // runs low.
        if (captureStatus == STATUS.CAPTURING) {
            bottomMenu.toggleRecord();
            return;
        }
        if (!hasEnoughStorage()) {
            // With too little free space, a dialog shows the no-storage text and nothing starts.
            EasterEggDialog.newInstance(this.getResources().getString(R.string.no_sd_tips)).show(getSupportFragmentManager(), "storage");
            return;
        }
        if (cameraView != null && !cameraView.canCapture()) {
            // When the camera cannot capture, the status is forced back to NONE so a later press
            // is not blocked.
            captureStatus = STATUS.NONE;
            return;
        }
        // A menu that reports not hidden is closed through its back handling before recording
        // starts.
        if (currentMenu != null && !currentMenu.isHidden()) {
            bottomMenu.setNotShowWheelViewAfterMenuClose();
            currentMenu.handleBackPress();
        }
        // A zero or negative delay starts at once and marks CAPTURING; a positive delay hands the
        // start to the top menu's timer instead.
        if (delay <= 0) {
            captureStatus = STATUS.CAPTURING;
            bottomMenu.toggleRecord();
        } else {
            topMenu.startTimerCapture();
        }
    }

    @Override
    public synchronized void takePicture(int delay) {
        AppLogger.debug("CameraActivity", "takePicture status " + captureStatus + " view_camera.isCameraEnable() " + cameraView.canCapture());
        // The capture check comes before the status check, so an unusable camera always clears a
        // stuck CAPTURING.
        if (cameraView != null && !cameraView.canCapture()) {
            captureStatus = STATUS.NONE;
            return;
        }
        if (captureStatus == STATUS.CAPTURING) {
            return;
        }
        // A new photo starts with no edits: picIndex returns to 0 and editPending to false.
        picIndex = 0;
        editPending = false;
        if (delay <= 0) {
            captureStatus = STATUS.CAPTURING;
            // The auto-save animation plays only when autoSave is set and the capture mode is
            // not normal.
            if (autoSave && !cameraManager.getSettings().isHighQuality()) {
                autoSaveAnimView.startAnim();
            }

            // The autoSave value is passed with the request, and onCaptureFinish reads it again to
            // choose between direct save and the frame menu.
            cameraView.requestCaptureWithEdge(autoSave);

        } else {
            topMenu.startTimerCapture();
        }
    }

    // Rotation to apply to the edited image before it is shown on the preview
    private int computeOrientation() {
        // Example: display orientation 90, capture rotation 0, camera id 0 gives (90 + 0 + 360) %
        // 360 = 90; because the id is not 1 and 0 % 180 is 0, it becomes (90 + 180 + 360) % 360 =
        // 270.
        int rotation = (cameraView.getDisplayOrientation() + cameraView.captureRotation + 360) % 360;

        if (cameraView.getCameraId() != 1 && cameraView.captureRotation % 180 == 0) {
            rotation = (rotation + 180 + 360) % 360;
        }

        // Example for camera id 1: display 270, capture 90 and device 0 give rotation 0 and
        // deviceOrient (0 − 90 + 360) % 360 = 270; 270 % 180 is 90, so the result is 180.
        int deviceOrient = (cameraView.deviceRotation - cameraView.captureRotation + 360) % 360;
        if (cameraView.getCameraId() == 1 && deviceOrient % 180 != 0) {
            rotation = (rotation + 180 + 360) % 360;
        }

        return rotation;
    }

    @Override
    public void onCaptureFinish(boolean success) {
        // The menus are re-enabled on every result, success or not, before the outcome is checked.
        setControlsEnabled(true);
        if (!success) {
            captureStatus = STATUS.NONE;
            return;
        }
        // With autoSave set, the shot is saved through saveRequested and mode 4 of onParamChanged
        // instead of opening the frame menu.
        if (autoSave) {
            cameraManager.getModeParams().getModeFlags().saveRequested = true;
            cameraManager.notifyListener(new int[] {4});
            return;
        }
        // Without autoSave the shot waits in the frame menu, and captureStatus stays CAPTURING
        // until that menu saves or discards it.
        switchMenu(4);
    }

    @Override
    public void onCaptureFrameSaved(String path) {
        AppLogger.debug("CameraActivity", "onCaptureFrameSaved");
        // Any saved frame, edit capture included, ends the capture so a new one can start.
        captureStatus = STATUS.NONE;

        // An edit capture opens PicEditActivity with request code 212 and returns early, so it is
        // neither filed in the media store nor given to a calling app.
        if (editingCapture) {
            editingCapture = false;
            CaptureFrameMenu frameMenu = findViewById(R.id.capture_frame_menu);
            if (frameMenu != null) frameMenu.setButtonsEnabled(true);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                Intent intent = buildEditIntent(Uri.fromFile(file));
                intent.putExtra("from", "camera");
                startActivityWithRequest(intent, 212);
            } else {
                ToastUtil.show(CameraActivity.this, "Failed to edit image,please try again!");
            }
            return;
        }

        // The preview restarts unless the frame menu still holds a shot ready to save.
        boolean isFrameMode = isCaptureFrameBusy();
        if (!isFrameMode && cameraView != null) {
            cameraView.restartPreview();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // For an image-capture request the file is copied into the caller's output Uri; the
        // activity then finishes with OK on success, and with CANCELED when there is no Uri or the
        // copy fails.
        if (captureIntent) {
            Uri outUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            FileInputStream fid;
            OutputStream out;
            if (outUri != null) {
                try {
                    out = getContentResolver().openOutputStream(outUri);
                    File file = new File(path);
                    fid = new FileInputStream(file);
                    // The file is copied in 512-byte chunks until read returns 0 or −1, with a
                    // flush after each chunk.
                    byte[] bytes = new byte[512];
                    int len;
                    while ((len = fid.read(bytes)) > 0) {
                        out.write(bytes, 0, len);
                        out.flush();
                    }
                    out.close();
                    fid.close();
                    // The temporary file is removed after a good copy, so only the caller's copy
                    // remains.
                    if (file.exists()) file.delete();
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    // A SecurityException is also sent to the crash logger, while an IOException
                    // is only printed.
                    Crashlytics.logException(e);
                    setResult(RESULT_CANCELED);
                }
            } else {
                setResult(RESULT_CANCELED);
            }

            finish();
        } else {
            // A normal save is filed in the media store first, and the frame-menu follow-up runs
            // after the scan.
            Runnable postMediaStore = new ApplyCaptureFrameRunnable(this, isFrameMode, path);
            insertToMediaStore(path, postMediaStore);
        }
    }

    private void insertToMediaStore(String path,Runnable runnable){
        long timeNow = System.currentTimeMillis();
        AppLogger.debug("CameraActivity", "Insert begin.");
        // The current time is used as the image's date; the zero and null arguments are passed as
        // they stand.
        MediaStoreUtil.insertImage(path, timeNow, 0, 0L, null, getContentResolver());
        AppLogger.debug("CameraActivity", "Insert end.");
        scanFile(path, runnable);
    }

    /**
     * Sends the media scan for a saved file on the UI thread, then runs the follow-up, which may be
     * null.
     */
    final void scanFile(String path, Runnable runnable) {
        // The runnable posted here holds the activity, the path and the follow-up task.
        runOnUiThread(new ScanFileRunnable(this, path, runnable));
    }

    /**
     * Order matters: the camera view must exist before the video feature and bottom menu use it.
     * The final setControlsEnabled(false) needs both menus, so it stays last.
     */
    private void initViews() {
        initBrightness();
        flashView = findViewById(R.id.flash_view);
        // videoFeature is found before the camera view is built but only gets the camera after
        // initCameraView has run.
        videoFeature = findViewById(R.id.view_content_layout);
        initCameraView();
        videoFeature.setCameraView(cameraView);
        initTouchView();
        initTopMenu();
        initBottomMenu();
        centerHintView = findViewById(R.id.tv_center_hint);
        setControlsEnabled(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionInfo.INSTANCE.onActivityCreate("CameraActivity");

        EventTracker.trackEvent(this.getApplicationContext(), "camera_show");
        // Hardware acceleration is set on the window for every API level except 18 and 19.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The settings holder is created and given this activity as listener before
        // setContentView, so the notify calls made by the menus reach onParamChanged.
        cameraManager = new CameraSettingsMenu(getApplicationContext());
        cameraManager.setActivity(this);
        cameraManager.setListener(this);
        observeFilters();

        // The shared default camera id is taken from the stored setting before the views are
        // built.
        CameraDefaults.cameraId = cameraManager.getSettings().getCameraId();

        setContentView(R.layout.activity_camera);

        // Must run before initViews, because initTopMenu passes captureIntent to the top menu.
        checkIntentAction();
        initViews();
        // Must follow initViews, because the first-run path may show a dialog over the finished
        // layout.
        checkFirstRun();
        MainConfig.initSDK(this);
        MainConfig.showAdsInterstitial(this);
    }

    private void observeFilters() {
        FilterManager.getInstance().addCallback(this, new FilterSelectCallback(this));
    }

    private void showPermissionDialog() {
        // permissionDialog is null except on the first launch, so this shows nothing on later
        // runs.
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    final void requestPermissions() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 23 nothing is requested, since permissions there are granted at install time.
        if (sdkInt >= Build.VERSION_CODES.M) {
            String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            };

            // When all three are granted no screen opens; otherwise RequestPermissionActivity gets
            // the full list, not just the missing ones.
            if (hasPermissions(permissions)) {
                return;
            }
            Intent intent = new Intent(CameraActivity.this, RequestPermissionActivity.class);
            intent.putExtra("permission", permissions);
            startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermissions(String[] permissions) {
        // Returns false at the first permission not granted; an empty array would return true.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    final void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void checkIntentAction() {
        String action = getIntent().getAction();
        // A missing or empty action leaves captureIntent false.
        if (TextUtils.isEmpty(action)) return;
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            captureIntent = true;
        }
    }

    private void checkFirstRun() {
        // A launch count of 0 shows the first-launch dialog; other counts request permissions and
        // run initSettings straight away.
        if (RatingManager.getInstance().getLaunchCount() == 0) {
            permissionDialog = new FirstLaunchDialog(CameraActivity.this);
            permissionDialog.setActivity(this);
            permissionDialog.setTermsListener(new TermsOfUseListener(this));
            permissionDialog.setPolicyListener(new PrivacyPolicyListener(this));
            permissionDialog.setCheckboxListener(new PostDelayCallback(this));
            showPermissionDialog();
        } else {
            requestPermissions();
            initSettings();
        }
    }

    final void initSettings() {
        // The rating dialog may show, and then the launch count goes up, so a later run takes the
        // non-first-run branch.
        if (RatingManager.shouldShowRating()) {
            RatingManager.showRatingDialog(CameraActivity.this);
        }
        RatingManager.getInstance().incrementLaunchCount();
    }

    private int readScreenBrightness() {
        // Reads the system brightness into savedBrightness and also returns it.
        try {
            savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return savedBrightness;
    }

    public void setScreenBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float f;
        // −1 hands control back to the system brightness. Otherwise the value is scaled from 0–255
        // to 0–1 with a floor of 1: 0 gives 1/255 ≈ 0.004, 128 gives about 0.502, and 255 gives
        // 1.0.
        if (brightness == -1) {
            f = -1;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            f = (float) brightness / 255;
        }
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    @Override
    public void onRecordStart() {
        AppLogger.debug("CameraActivity", "Start record. refresh icons.");
        // While recording, the top buttons are hidden and the touch layer is told recording is
        // under way.
        topMenu.hideButtons();
        bottomMenu.onRecordStarted();
        touchControlView.setRecording(true);
    }

    @Override
    public void onRecordProgress(long duration) {
        AppLogger.debug("CameraActivity", "Update record progress." + "duration=" + duration);
        bottomMenu.setRecordProgress(duration);
    }

    @Override
    public void onTouchEnd(MotionEvent event) {
    }

    @Override
    public void onVideoStopped(boolean success) {
        AppLogger.warn("CameraActivity", "Video stop," + "success=" + success + ", pause record=" + recordPaused);
        // A successful stop during a pause keeps the recording UI, so recording can carry on after
        // the camera switch.
        if (recordPaused && success) {
            return;
        }
        topMenu.showButtons();
        bottomMenu.finishRecord(success, null);
        touchControlView.setRecording(false);
        if (success) {
            // This reads the stored auto-save setting, not the autoSave field that setAutoSave
            // changes.
            if (!cameraManager.getSettings().isAutoSave()) {
                bottomMenu.hideMenu(6);
            }
            // The clips are merged and the merge ends in onMergeDone, which clears captureStatus.
            cameraView.mergeVideos();
        } else {
            // A failed stop ends the pause state and frees the capture status immediately.
            recordPaused = false;
            captureStatus = STATUS.NONE;
        }
    }

    /**
     * While a menu reports not hidden, an extended-mode menu swallows the tap, and any other menu
     * gets its back handling first. With touch capture on, mode 0 takes a photo and other modes
     * record, both using the timer delay.
     */
    @Override
    public void onFocusTap(float x, float y) {
        if (currentMenu != null && !currentMenu.isHidden()) {
            if (MenuModes.isExtendedMode(currentMenu.getMenuMode())) return;
            if (currentMenu.handleBackPress()) return;
        }
        if (cameraView != null && !cameraView.canCapture()) return;
        if (cameraManager.getSettings().isTouchCapture()) {
            if (cameraView.getMode() == 0) {
                // Both branches pass the stored timer delay, so a touch capture may start a
                // countdown instead of shooting at once.
                takePicture(cameraManager.getSettings().getDelayTime());
            } else {
                takeVideo(cameraManager.getSettings().getDelayTime());
            }
            return;
        }
        // Without touch capture, a tap shows the brightness bar for 2000 ms and focuses at the
        // tapped point.
        showBrightnessBar();
        cameraView.onFocusTouch(x, y);
    }

    @Override
    public void onPreviewRect(Rect r) {
        AppLogger.debug("CameraActivity", "onPreviewRectCalculated! ");
        videoFeature.setVisibleArea(r);
    }

    @Override
    public void onScrollAllowed(boolean allowed) {
    }

    @Override
    public void onTouchStart(MotionEvent event) {
    }

    @Override
    public void setAutoSave(boolean enabled) {
        autoSave = enabled;
    }

    @Override
    public void onFadeChanged(float alpha) {
        int white = Color.parseColor("#FFFFFFFF");
        // Alpha 0 ends the flash. With the front flash on, the saved brightness is put back
        // through setScreenBrightness, so a saved 0 becomes the floor value 1/255.
        if (alpha == 0) {
            flashView.setVisibility(View.GONE);
            if (cameraView != null && cameraView.isFrontFlashOn()) {
                setScreenBrightness(savedBrightness);
            }
        } else {
            flashView.setAlpha(alpha);
            if (cameraView != null && cameraView.isFrontFlashOn()) {
                flashView.setBackgroundColor(Color.parseColor("#fffdf5"));
                // The system brightness is saved just before the window is forced to full
                // brightness, so the restore at alpha 0 uses the value from before the flash.
                readScreenBrightness();
                setScreenBrightness(255);
            } else {
                flashView.setBackgroundColor(white);
            }
            flashView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMergeDone(String path, String duration) {
        AppLogger.debug("CameraActivity", "Merge video done," + "path=" + path + ", duration=" + duration);
        captureStatus = STATUS.NONE;
        // captureStatus is cleared on the calling thread, and the menu work runs on the UI thread.
        runOnUiThread(new VideoCaptureRunnable(this,path,duration));
    }

    void handleVideoSaved(String path) {
        // Does nothing unless the video menu is the current panel.
        if (!(currentMenu instanceof CaptureVideoMenu)) return;
        boolean failed = TextUtils.isEmpty(path);
        CaptureVideoMenu captureVideoMenu = (CaptureVideoMenu) currentMenu;
        // A menu ready for saving takes the path for sharing; otherwise it gets the save result,
        // and the player resets only when the save gave a path.
        if (captureVideoMenu.isReadyForSave()) {
            AppLogger.debug("CameraActivity", "Video Sharing.");
            captureVideoMenu.saveToPath(path);
        } else {
            captureVideoMenu.onSaveDone(path);
            if (!failed) {
                resetVideoFeature();
            }
        }
        // The failure toast shows in both branches whenever the path is empty.
        if (failed) ToastUtil.show(this, R.string.file_save_failed);
    }

    private void showHint(String hint) {
        // Empty hints are skipped, as is any call before the hint view has been found.
        if (TextUtils.isEmpty(hint)) return;
        if (centerHintView == null) return;
        centerHintView.showText(hint);
    }

    /**
     * The menu is rebuilt only when the requested mode differs from the current one, and mode 0
     * leaves no menu. Extended modes hide the grid; all but the video mode drop frames
     * and freeze the preview. Show and hide animations all use 200 ms.
     */
    void switchMenu(int menuMode) {
        if (currentMenu == null || currentMenu.getMenuMode() != menuMode) {
            if (currentMenu != null) {
                // The old menu releases the shared seek bar before its view is removed, so the new
                // menu can take the bar over.
                currentMenu.releaseSeekBar();
            }
            menuContainer.removeAllViews();
            switch (menuMode) {
                case 0:
                    currentMenu = null;
                    break;
                case 1:
                    currentMenu = new BeautyMenu(CameraActivity.this, cameraManager);
                    break;
                case 2:
                    currentMenu = new MakeupMenu(CameraActivity.this, cameraManager);
                    break;
                case 3:
                    currentMenu = new FilterMenu(CameraActivity.this, cameraManager);
                    break;
                case 4:
                    currentMenu = new CaptureFrameMenu(CameraActivity.this, cameraManager, captureIntent);
                    break;
                case 5:
                    currentMenu = new CapturePictureMenu(CameraActivity.this, cameraManager, captureIntent);
                    break;
                case 6:
                    currentMenu = new CaptureVideoMenu(CameraActivity.this, cameraManager, captureIntent);
                    break;
                default:
                    break;
            }
            // A new menu is attached, given the bottom menu's seek bar layout and put in preview
            // state before it is shown.
            if (currentMenu != null) {
                menuContainer.addView(currentMenu);
                currentMenu.setSeekBarLayout(bottomMenu.getSeekbarLayout());
                currentMenu.setPreview(true);
                currentMenu.onPostShow();
            }
        }
        if (currentMenu != null) {
            // Example: switching to mode 4 hides the grid, drops frames and freezes the preview;
            // mode 6 only hides the grid so the video view keeps running.
            if (MenuModes.isExtendedMode(currentMenu.getMenuMode())) {
                gridView.setVisibility(View.GONE);
                if (!MenuModes.isVideoMode(currentMenu.getMenuMode())) {
                    cameraView.setDropFrames(true);
                    cameraView.freezePreview();
                }
            }
            currentMenu.showAnimated(200);
            bottomMenu.hideMenuForMode(200, menuMode);
            topMenu.hideMenuIfAllowed(200, menuMode);
            // The close listener is set again on each call with the requested mode, even when the
            // menu was reused.
            currentMenu.setOnMenuCloseListener(new MenuStateCallback(this, menuMode));
        }
    }


    @Override
    public void onBackPressed() {
        // While an edit capture is being written, back is ignored so the frame menu cannot close
        // under it.
        if (editingCapture) return;
        CaptureVirtualMenu virtualMenu = findViewById(R.id.virtual_menu);
        // The virtual menu, the current menu and the bottom menu each get a chance to consume
        // back, in that order; the top menu's popups close only if none did.
        if (isViewVisible(virtualMenu) && virtualMenu.handleBackPress()) return;
        if (currentMenu != null && currentMenu.handleBackPress()) return;
        if (bottomMenu.onBackPressed()) return;
        topMenu.hidePopups();
        // An IllegalStateException from the default back handling is caught and the activity is
        // finished directly.
        try {
            super.onBackPressed();
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
            finish();
        }
    }

    static boolean hasEnoughStorage() {
        // Requires strictly more than 10485760, which is 10 × 1024 × 1024; exactly that amount
        // fails.
        return StorageUtil.getAvailableSize() > 10485760L;
    }

    @Override
    public void setHighQuality(boolean highQuality) {
        cameraView.setCaptureMode(highQuality ? CameraView.CaptureMode.CAPTURE_MODE_NORMAL : CameraView.CaptureMode.CAPTURE_MODE_SCREEN);
    }


    /**
     * @return Intent which will start the PicEditActivity, or null when uri is null
     */
    Intent buildEditIntent(Uri uri) {
        // The single-top flag keeps a second editor from stacking on an existing one at the top,
        // and the Uri's path is also sent as the path extra.
        if (uri != null) {
            Intent intent = new Intent(CameraActivity.this, PicEditActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setData(uri);
            intent.putExtra("path", uri.getPath());
            return intent;
        }
        return null;
    }

    private void startActivityWithRequest(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the busy flag on every result, whatever the request code or result.
        AppState.setBusy(false);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 212:
                    if (data != null) {
                        // An OK result from the editor gives back the edited file's path, which
                        // editImage shows on the preview.
                        editImage(data.getStringExtra("path"));
                    }
                    break;
            }
        }
    }

    private void editImage(String path) {
        AppLogger.debug("CameraActivity", "Edit path=" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Marks the next saveRequested capture with editPending and counts one more edit for
        // captureForEdit.
        this.editPending = true;
        // Example: after two edits of one shot picIndex is 2, and takePicture puts it back to 0.
        ++picIndex;
        long start = System.currentTimeMillis();
        // The decode limit is computed from the screen size and used as both maximum width and
        // height.
        int width = BitmapUtil.computeMaxImageWidth(
                   ScreenSizeUtil.getScreenWidth(), ScreenSizeUtil.getScreenHeight());

        Bitmap bitmap = BitmapUtil.decodeFile(path, width, width);
        if (null != bitmap) {
            // The decoded image is turned by computeOrientation so it matches the preview before
            // the camera view shows it.
            bitmap = BitmapUtil.rotateBitmap(bitmap, computeOrientation());
            cameraView.setImage(bitmap);
            AppLogger.debug("CameraActivity", "Save edit image elapse " + (System.currentTimeMillis()-start) + "ms");
        } else {
            ToastUtil.show(CameraActivity.this, "Save bitmap fail!");
        }
        // The edited file is deleted whether or not it decoded, since the preview now holds the
        // image.
        FileUtils.deleteFile(path);
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        // The top and bottom menus are always switched together.
        topMenu.setButtonsEnabled(enabled);
        bottomMenu.setMenuEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionInfo.INSTANCE.onActivityResume("CameraActivity");
        // The video player, settings holder and camera are resumed before the menus reload and
        // reset.
        videoFeature.resumeVideo();
        cameraManager.onResume();
        cameraView.onResume();
        topMenu.reloadAlbum();
        bottomMenu.onReset();
        if (currentMenu != null) {
            currentMenu.onEditEnd();
        }
        centerHintView.setShow(false);
        // Every mode is re-applied so the resumed renderer gets the current beauty, makeup, filter
        // and capture state again.
        cameraManager.notifyListener(MenuModes.getAllModes());
    }

    public void showBrightnessBar() {
        brightLayout.setVisibility(View.VISIBLE);
        scheduleBrightnessHide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionInfo.INSTANCE.onActivityPause("CameraActivity");
        // Playback and the camera pause, any pending timer is cancelled and a running recording is
        // stopped before the settings are saved.
        videoFeature.pauseVideo();
        cameraView.onPause();
        topMenu.cancelDelay();
        bottomMenu.stopRecordIfActive();
        if (currentMenu != null) {
            currentMenu.onPostHide();
        }
        cameraManager.saveAll();
        // Clearing the status here keeps a capture that never finished from blocking the next one
        // after resume.
        captureStatus = STATUS.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug("CameraActivity", "Destroy.");
        SessionInfo.INSTANCE.onActivityDestroy("CameraActivity");
        // Any unsaved clip is deleted before the players and camera are released.
        FileUtils.deleteFile(this.videoPath);
        this.videoPath = null;
        videoFeature.releasePlayers();
        cameraView.onDestroy();
        topMenu.onPause();
        bottomMenu.clearSeekbar();
        if (currentMenu != null) currentMenu.releaseSeekBar();
        cameraManager.release();
        // The shared filter and atmosphere managers are reset, so the next camera screen starts
        // from their initial state.
        FilterManager.getInstance().reset();
        AtmosphereManager.getInstance().reset();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CameraActivity.class));
    }

    private static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // While a capture menu (mode 4, 5 or 6) reports not hidden, the key acts on that menu.
            // Otherwise it takes a photo in mode 0 or records in other modes, and the key is always
            // consumed.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                // A menu that reports not hidden in another mode, such as beauty, does not stop
                // the capture below.
                if (currentMenu != null && !currentMenu.isHidden()) {
                    if (currentMenu.getMenuMode() == 4) {
                        // In mode 4 the key only saves when the frame menu view is visible, but it
                        // is consumed either way.
                        if (currentMenu.getVisibility() == View.VISIBLE) {
                            ((CaptureFrameMenu) currentMenu).performSave();
                        }
                        return true;
                    } else if (currentMenu.getMenuMode() == 5) {
                        ((CapturePictureMenu) currentMenu).performCapture();
                        return true;
                    } else if (currentMenu.getMenuMode() == 6) {
                        ((CaptureVideoMenu) currentMenu).performSave();
                        return true;
                    }
                }
                // When the camera cannot capture, the key does nothing yet is still reported as
                // handled.
                if (cameraView.canCapture()) {
                    if (cameraView.getMode() == 0) {
                        takePicture(cameraManager.getSettings().getDelayTime());
                    } else {
                        takeVideo(cameraManager.getSettings().getDelayTime());
                    }
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume key presses are consumed so the volume does not change; the capture itself
            // waits for onKeyUp.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onValidScreenSizeChanged(int w, int h) {
        // Acts only when width or height actually changed. Both arguments to changeAspect are the
        // same aspect ratio.
        if (cameraManager != null && (cameraManager.getScreenWidth() != w || cameraManager.getScreenHeight() != h)) {
            AppLogger.debug("CameraActivity", "onValidScreenSizeChanged new w " + w + " new h " + h + " old w " + cameraManager.getScreenWidth() + " old h " + cameraManager.getScreenHeight());
            cameraManager.setScreenSize(w, h);
            // Because both arguments are the same, changeAspect skips the frame-drop branch, and 0
            // is the value passed to the bottom menu and current menu.
            changeAspect(cameraManager.getPreviewAspect(), cameraManager.getPreviewAspect());
        }
    }

    @Override
    public void changeAspect(float oldAspect, float newAspect) {
        // Frames are dropped during the aspect change and resumed by a task posted 200 ms later on
        // the camera view.
        if (cameraView != null && oldAspect != newAspect) {
            cameraView.setDropFrames(true);
            cameraView.postDelayed(new ResumeFramesRunnable(this), 200);
            cameraView.setCameraAspect(newAspect, cameraManager.getPreviewTopOffset());
        }
        if (topMenu != null) topMenu.refreshIcons();
        if (gridView != null) gridView.setAspectRatio(newAspect);
        // A value that stays the same or shrinks gives 0, a growing one gives 1; for example 0.75
        // to 0.5625 gives 0 and 0.5625 to 0.75 gives 1.
        if (bottomMenu != null) bottomMenu.onMenuSelected(oldAspect >= newAspect ? 0 : 1);
        if (currentMenu != null) currentMenu.refreshUiDelayed(oldAspect >= newAspect ? 0 : 1);
    }

    private boolean isCaptureFrameBusy() {
        // Returns true only when the current panel is an extended-mode frame menu that still holds
        // a shot ready to save.
        if (currentMenu != null && MenuModes.isExtendedMode(currentMenu.getMenuMode()) && currentMenu instanceof CaptureFrameMenu) {
            CaptureFrameMenu frameMenu = (CaptureFrameMenu) currentMenu;
            return frameMenu.isReadyForSave();
        }
        return false;
    }

}
