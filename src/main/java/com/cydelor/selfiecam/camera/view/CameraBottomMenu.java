/*
 * Runs the camera screen's bottom strip, made up of three menu items, a record button, a mode
 * wheel, a compare icon and a strength seek bar. setPreviewManager triggers updateTheme, which
 * picks a white or black style from the preview aspect and then runs updateMenuHeight and
 * updateCompareMargin to size and place the views. Recording goes through startVideo, stopVideo,
 * pauseRecord, resumeRecord and finishRecord, and each step is reported to the VideoListener. The
 * flags stopping, recordPaused, recording and busy gate taps and back presses. animateToRecordMode
 * and restoreRecordButtons move the strip between its menu state and its record state.
 */
package com.cydelor.selfiecam.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.camera.CameraControls;
import com.cydelor.selfiecam.camera.settings.CameraSettingsMenu;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.RecordCallback;
import com.cydelor.selfiecam.view.WheelLayout;
import com.cydelor.selfiecam.view.WheelMenu;
import com.cydelor.selfiecam.widget.RecordView;
import com.cydelor.selfiecam.widget.SeekBarLayout;

import java.util.Map;

/**
 * Camera bottom menu.
 */
public class CameraBottomMenu extends FrameLayout implements View.OnClickListener, RecordCallback {
    /**
     * Minimum clip length in milliseconds, measured from recordStartTime. A stop requested 500 ms
     * after the start is deferred by 2000 - 500 = 1500 ms.
     */
    private static final int RECORD_CLIP_MIN_TIME = 2000;

    ImageView compareView;

    RecordView recordView;

    WheelLayout wheelLayout;

    VideoListener videoListener;

    private MenuItem filterItem;
    private MenuItem beautyItem;
    private MenuItem makeupItem;

    /**
     * Cleared at the start of every click and by hideMenuForMode, and set true only when a beauty,
     * filter or makeup item is tapped.
     */
    boolean menuOpened = false;

    private CameraSettingsMenu previewManager;

    private MenuSwitchListener menuSwitchListener;
    private SeekBarLayout seekbarLayout;
    /**
     * Set by restoreRecordButtons. While it is true, onClick drops taps and onBackPressed consumes
     * the back press.
     */
    protected boolean busy;

    /**
     * One-shot flag that is read and then cleared by the next restoreRecordButtons.
     */
    private boolean hideWheelAfterClose = false;

    CameraControls cameraController;
    // 初始状态menu为-1
    private int menuMode = -1;
    /**
     * Set by pauseRecord only if the record view was actually recording. resumeRecord acts only
     * when it is set, and finishRecord clears it unless stopRecord is true.
     */
    private boolean recordPaused = false;

    /**
     * Restamped by every startVideo, including the one inside resumeRecord, so the minimum-length
     * check counts from the latest start or resume.
     */
    private long recordStartTime = 0;

    /**
     * Field initializers run after super() but before the constructor body, so this listener
     * exists by the time initViews registers it.
     */
    private WheelMenu.WheelSelectListener wheelListener
        = new WheelSelectHandler(this);

    /**
     * Blocks a second stopVideo and any toggleRecord until finishRecord clears it.
     */
    private boolean stopping = false;

    public CameraBottomMenu(@NonNull Context context) {
        this(context, null);
    }

    public CameraBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates and looks up its children
     * exactly once.
     */
    public CameraBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every view field comes from these lookups, so the other methods depend on this running
     * first. inflate attaches the layout directly under this FrameLayout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_menu_camera, this);
        compareView = findViewById(R.id.iv_compare);

        seekbarLayout = findViewById(R.id.layout_seekbar);
        seekbarLayout.setSeekBarMargin(R.dimen.dp_66,
                R.dimen.dp_66);
        recordView = findViewById(R.id.iv_record);

        filterItem = findViewById(R.id.iv_filter);
        makeupItem = findViewById(R.id.iv_makeup);
        beautyItem = findViewById(R.id.iv_beauty);

        filterItem.setText(R.string.str_menu_filter);
        makeupItem.setText(R.string.str_menu_makeup);
        beautyItem.setText(R.string.str_menu_beauty);

        setBackgroundColor(Color.TRANSPARENT);

        filterItem.setOnClickListener(this);
        makeupItem.setOnClickListener(this);
        beautyItem.setOnClickListener(this);
        recordView.setOnClickListener(this);

        // Has to run after the lookups above because it uses recordView.
        initWheel();
    }

    protected void initWheel() {
        recordView.setProgressListener(progressListener);
        wheelLayout = findViewById(R.id.layout_wheel);
        wheelLayout.setOnWheelMenuSelectedListener(wheelListener);
    }

    /**
     * Places the compare icon above the bottom menu. The value from getPreviewAspect is matched
     * exactly against the float constants for 1:1, 4:3 and 16:9. Any other value leaves the margin
     * at 0.
     */
    final void updateCompareMargin() {
        if (previewManager == null) {
            return;
        }
        float aspect = previewManager.getPreviewAspect();
        int bottomMargin = 0;
        // For 1:1 with a 1920 px screen height, 1080 px width and a 200 px button, the gap is 1920
        // - 1080 - 200 = 640, and the margin is the larger of 640 and the menu's height.
        if (aspect == 1.0F) {
            // 1:1
            int bottom = (int) (previewManager.getScreenHeight()
                                - previewManager.getScreenWidth() * aspect
                                - previewManager.getButtonSize());
            View view = findViewById(R.id.fl_menu_container).findViewById(R.id.view_menu);

            // 确保存在menu后才使用
            int menuH = view != null ? view.getHeight() : 0;
            bottomMargin = Math.max(bottom, menuH);
        } else if (aspect == 1.3333334F) {
            // 4:3
            int bottom = (int) (previewManager.getScreenHeight()
                                - previewManager.getScreenWidth() * aspect);
            View view = findViewById(R.id.fl_menu_container).findViewById(R.id.view_menu);
            // 确保存在menu后才使用
            int menuH = view != null ? view.getHeight() : 0;
            AppLogger.debug("CameraBottomMenu", "menuH " + menuH + " bottomMargin " + bottom);
            // For 4:3 on a 1920x1080 screen, (int)(1920 - 1440.0) gives 480, and the larger of
            // that and the menu height is used.
            bottomMargin = Math.max(bottom, menuH);
        } else if (aspect == 1.7777778F) {
            // 16:9, filter menu (3) needs more room
            if (this.menuMode == 3) {
                // In 16:9 the margin is a fixed dimension, with the filter mode getting the larger
                // one.
                bottomMargin = getContext().getResources()
                                           .getDimensionPixelOffset(R.dimen.dp_200);
            } else {
                bottomMargin = getContext().getResources()
                                           .getDimensionPixelOffset(R.dimen.dp_170);
            }
        }
        // The cast requires compareView's parent to be a FrameLayout, or a ClassCastException is
        // thrown.
        LayoutParams lp = (LayoutParams) compareView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        compareView.requestLayout();
        // The panels' strength bar sits on the compare icon's row.
        setBottomMargin(seekbarLayout, bottomMargin);

        // The seek bar is anchored only after its margin has been written.
        seekbarLayout.setAnchor(compareView);
    }

    /**
     * videoListener has to be set through setVideoListener before any recording starts.
     */
    private void startVideo() {
        AppLogger.debug("CameraBottomMenu", "Start video.");
        recordStartTime = System.currentTimeMillis();
        videoListener.onRecordStart();
    }

    final void stopVideo() {
        if (stopping) {
            AppLogger.debug("CameraBottomMenu", "Stop video. doing...");
            return;
        }
        stopping = true;

        // The wheel and record button stay disabled until finishRecord turns them back on.
        setEnabledRecordButtons(false);
        long dis = System.currentTimeMillis() - recordStartTime;
        AppLogger.debug("CameraBottomMenu", "Stop video. dis=" + dis);
        // Early stops are posted to run once the full minimum length has passed. Otherwise the
        // listener gets onRecordStop(true) right away.
        if (dis < RECORD_CLIP_MIN_TIME) {
            postDelayed(new StopVideoDelayTask(this),
                        RECORD_CLIP_MIN_TIME - dis);
        } else {
            videoListener.onRecordStop(true);
        }
    }

    final void setEnabledRecordButtons(boolean enable) {
        wheelLayout.setEnabled(enable);
        recordView.setEnabled(enable);
    }

    /**
     * Here the cast applies to width*aspect before the subtraction. With 4:3 on 1920x1080 that
     * gives 1920 - 1440 = 480, and 1:1 also subtracts the button size. 16:9 uses a fixed
     * dimension.
     */
    final void updateMenuHeight() {
        if (previewManager == null) {
            return;
        }
        float aspect = previewManager.getPreviewAspect();
        int menuHeight = previewManager.getScreenHeight()
                         - (int) (previewManager.getScreenWidth() * aspect);
        if (aspect == 1.0F) {
            menuHeight = menuHeight - previewManager.getButtonSize();
        } else if (aspect == 1.7777778F) {
            menuHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_160);
        }

        // Takes the computed value rather than a measured height, so it works before fl_menu has
        // been laid out.
        layoutMenuForHeight(menuHeight);

        AppLogger.debug("CameraBottomMenu", "bottom menu height " + menuHeight);
        View view = findViewById(R.id.fl_menu);
        // A layout is requested only when the height actually changes.
        if (view.getLayoutParams().height != menuHeight) {
            view.getLayoutParams().height = menuHeight;
            view.requestLayout();
        }
    }

    /**
     * Does nothing while ll_menu is GONE (record mode) or INVISIBLE (hideMenu).
     */
    private void layoutMenuForHeight(int menuHeight) {
        if (findViewById(R.id.ll_menu).getVisibility() != VISIBLE) {
            return;
        }
        final float aspect = previewManager.getPreviewAspect();
        // 16:9, and any aspect that matches neither constant, gets a fixed margin.
        if (aspect != 1.3333334F && aspect != 1.0F) {
            int bottomMargin = getContext()
                    .getResources()
                    .getDimensionPixelOffset(R.dimen.dp_58);
            setIconsBottomMargin(bottomMargin);
        } else {
            // center the icons vertically within the menu height
            int rv = recordView.getHeight();
            // Before the first layout, getHeight() returns 0, so a dimension is used instead. With
            // menuHeight 480 and rv 160, the margin is (480 - 160) / 2 = 160.
            if (rv <= 0) {
                rv = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_64);
            }
            setIconsBottomMargin((menuHeight - rv) / 2);
        }
    }

    /**
     * Only ll_menu's margin is checked, and recordView always gets the same value, so the two stay
     * aligned.
     */
    private void setIconsBottomMargin(int margin) {
        AppLogger.debug("CameraBottomMenu", "icons bottom margin " + margin);
        View llMenu = findViewById(R.id.ll_menu);
        if (getBottomMargin(llMenu) != margin) {
            setBottomMargin(llMenu, margin);
            setBottomMargin(recordView, margin);
            llMenu.requestLayout();
            recordView.requestLayout();
            requestLayout();
        }
    }

    /**
     * Like setBottomMargin, this requires FrameLayout layout params on v.
     */
    private static int getBottomMargin(View v) {
        return ((LayoutParams) v.getLayoutParams()).bottomMargin;
    }

    private static void setBottomMargin(View v, int margin) {
        ((LayoutParams) v.getLayoutParams()).bottomMargin = margin;
    }

    public SeekBarLayout getSeekbarLayout() {
        return seekbarLayout;
    }

    /**
     * Does nothing unless the view is actively recording, and in that case a later resume only
     * logs a warning.
     */
    public void pauseRecord() {
        AppLogger.debug("CameraBottomMenu", "Pause record.");
        if (recordView.isRecording()) {
            recordPaused = true;
            recordView.pause();
            videoListener.onRecordPause();
        }
    }

    /**
     * isRecording() also counts a paused recording, so a toggle while paused stops it instead of
     * starting a new one.
     */
    public void toggleRecord() {
        if (recording || stopping) {
            return;
        }
        if (!isRecording()) {
            startVideo();
        } else {
            stopVideo();
        }
    }

    /**
     * After onRecordResume this calls startVideo, which resets recordStartTime and fires
     * onRecordStart again.
     */
    public void resumeRecord() {
        AppLogger.debug("CameraBottomMenu", "Resume record.");
        if (recordPaused) {
            recordPaused = false;
            recordView.resume();
            videoListener.onRecordResume();
            startVideo();
        } else {
            AppLogger.debug("CameraBottomMenu", "Maybe stop record failed previous!");
        }
    }

    /**
     * The record button takes a photo, with an analytics event, unless the camera mode is 1, in
     * which case it takes a video. Both honour the settings' delay time. The menu items open mode
     * 1 for beauty, 2 for makeup and 3 for filter.
     */
    @Override
    public void onClick(View v) {
        menuOpened = false;
        if (isBusy()) {
            return;
        }
        if (v.getId() == R.id.iv_record) {
            menuOpened = false;
            boolean isVideoMode = cameraController.getCameraMode() == 1;
            if (cameraController != null && !isVideoMode) {
                Map<String, String> cameraAttrMap = previewManager.getParamMap();
                cameraAttrMap.put("auto_save", previewManager.getSettings().isAutoSave() ? "on" : "off");
                cameraAttrMap.put("high_resolution",
                        previewManager.getSettings().isHighQuality() ? "on" : "off");
                float cameraRatio = previewManager.getPreviewAspect();
                String ratioStr;
                // Any aspect other than the 1:1 and 4:3 constants is reported as "full".
                if (cameraRatio == 1.0F) {
                    ratioStr = "1:1";
                } else if (cameraRatio == 1.3333334F) {
                    ratioStr = "4:3";
                } else {
                    ratioStr = "full";
                }
                cameraAttrMap.put("screen_rate", ratioStr);
                EventTracker.trackEvent(getContext(), "camera_shot_click", cameraAttrMap);
                this.cameraController.takePicture(previewManager.getSettings().getDelayTime());
            } else {
                this.cameraController.takeVideo(previewManager.getSettings().getDelayTime());
            }
            return;
        }

        if (v.getId() == R.id.iv_beauty) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "beauty");
            menuOpened = true;
            switchMenu(1);
        } else if (v.getId() == R.id.iv_filter) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "filter");
            menuOpened = true;
            switchMenu(3);
        } else if (v.getId() == R.id.iv_makeup) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "makeup");
            menuOpened = true;
            switchMenu(2);
        }
    }

    /**
     * INVISIBLE hides the wheel but keeps the space it takes in the layout.
     */
    public void setCameraChangeCallBack(CameraControls cameraController) {
        this.cameraController = cameraController;
        if (this.cameraController.isImageCaptureAction()) {
            wheelLayout.setVisibility(INVISIBLE);
        } else {
            wheelLayout.setVisibility(VISIBLE);
        }
    }

    public void setMode(int mode) {
        recordView.setMode(mode);
    }

    public void setNotShowWheelViewAfterMenuClose() {
        hideWheelAfterClose = true;
    }

    public void setOnMenuSwitchListener(MenuSwitchListener listener) {
        menuSwitchListener = listener;
    }

    /**
     * The manager must be non-null because it is dereferenced right away. Until it is set,
     * updateCompareMargin and updateMenuHeight return early.
     */
    public void setPreviewManager(CameraSettingsMenu previewManager) {
        this.previewManager = previewManager;
        AppLogger.debug("CameraBottomMenu",
                        "Screen aspect=" + this.previewManager.getScreenAspect()
                        + ", aspect=" + this.previewManager.getPreviewAspect());
        updateTheme();
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Without a listener the mode isn't even stored. The compare margin is recomputed only on the
     * first switch away from -1.
     */
    private void switchMenu(int mode) {
        if (menuSwitchListener != null) {
            int currentMode = this.menuMode;
            menuMode = mode;
            if (currentMode < 0) {
                updateCompareMargin();
            }
            menuSwitchListener.onMenuSwitch(mode);
        }
    }

    /**
     * Shrinks the record button to 72% and moves it down by half its height, plus its bottom
     * margin, minus dp_40. With height 200, margin 160 and dp_40 at 120 px, that is 100 + 160 -
     * 120 = 140 px.
     */
    public void animateToRecordMode(int duration) {
        recordView.setEnabled(false);

        findViewById(R.id.ll_menu).setVisibility(GONE);

        final float height = recordView.getHeight() / 2
                             + ((LayoutParams) recordView.getLayoutParams()).bottomMargin
                             - getContext().getResources().getDimension(R.dimen.dp_40);
        recordView.animate()
                  .scaleX(0.72f)
                  .scaleY(0.72f)
                  .translationY(height)
                  .setDuration(duration)
                  .setListener(new BottomMenuHideListener(this))
                  .start();
        recordView.animateProgressStart(duration);

        wheelLayout.animateWheelOut(duration);
    }

    /**
     * The one-shot flag is copied before it is cleared, so only this restore sees it. The copy
     * decides whether the wheel animates back in and is also passed to the end listener.
     */
    public void restoreRecordButtons(int duration) {
        compareView.setVisibility(GONE);
        busy = true;
        recordView.setEnabled(false);
        final boolean fHideWheel = hideWheelAfterClose;
        recordView.animate()
                  .scaleX(1f)
                  .scaleY(1f)
                  .translationY(0)
                  .setDuration(duration)
                  .setListener(new BottomMenuShowListener(this, fHideWheel))
                  .start();
        recordView.animateProgressReset(duration);
        if (!fHideWheel) {
            wheelLayout.animateWheelIn(duration);
        }

        hideWheelAfterClose = false;
    }

    /**
     * 16:9 gets white icons on a transparent background, and every other aspect gets black icons
     * on white. Sizing runs again on every call.
     */
    public void updateTheme() {
        if (previewManager == null) {
            return;
        }
        if (previewManager.getPreviewAspect() == 1.7777778F) {
            filterItem.setImageDrawable(R.drawable.selector_camera_menu_filter_white);
            makeupItem.setImageDrawable(R.drawable.selector_camera_menu_makeup_white);
            beautyItem.setImageDrawable(R.drawable.selector_camera_menu_beauty_white);
            filterItem.setTextColor(R.color.selector_color_menu_white);
            makeupItem.setTextColor(R.color.selector_color_menu_white);
            beautyItem.setTextColor(R.color.selector_color_menu_white);
            recordView.setWhiteStyle(true);
            findViewById(R.id.fl_menu).setBackgroundColor(Color.TRANSPARENT);

            wheelLayout.setWhiteStyle(true);
        } else {
            filterItem.setImageDrawable(R.drawable.selector_camera_menu_filter_black);
            makeupItem.setImageDrawable(R.drawable.selector_camera_menu_makeup_black);
            beautyItem.setImageDrawable(R.drawable.selector_camera_menu_beauty_black);
            filterItem.setTextColor(R.color.selector_color_menu_black);
            makeupItem.setTextColor(R.color.selector_color_menu_black);
            beautyItem.setTextColor(R.color.selector_color_menu_black);
            recordView.setWhiteStyle(false);
            findViewById(R.id.fl_menu).setBackgroundColor(Color.WHITE);

            wheelLayout.setWhiteStyle(false);
        }

        updateMenuHeight();
        updateCompareMargin();
    }

    public boolean isRecording() {
        return recordView.isRecording() || recordView.isPaused();
    }

    public void setRecordProgress(long ms) {
        recordView.setProgress(ms);
    }

    /**
     * Clears stopping so the next stop or toggle can go ahead. recordPaused is kept when
     * stopRecord is true. The buttons are re-enabled and the three items shown again.
     */
    public void finishRecord(boolean stopRecord, Runnable cb) {
        stopping = false;
        if (!stopRecord) {
            recordPaused = false;
        }

        recordView.resetState(cb);
        wheelLayout.showWheel();
        setEnabledRecordButtons(true);

        if (filterItem != null) {
            filterItem.setVisibility(VISIBLE);
        }

        if (beautyItem != null) {
            beautyItem.setVisibility(VISIBLE);
        }

        if (makeupItem != null) {
            makeupItem.setVisibility(VISIBLE);
        }
    }

    /**
     * Only machineMode 6 has an effect. showMenu does not make the compare icon visible again.
     */
    public void hideMenu(int machineMode) {
        if (6 == machineMode) {
            findViewById(R.id.ll_menu).setVisibility(View.INVISIBLE);
            recordView.setVisibility(View.INVISIBLE);
            compareView.setVisibility(View.INVISIBLE);
            wheelLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showMenu(int machineMode) {
        if (6 == machineMode) {
            findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
            recordView.setVisibility(View.VISIBLE);
            wheelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set in onRecordStarted. While it is true, toggleRecord ignores calls.
     */
    boolean recording = false;

    /**
     * Hides the items, disables the buttons and the wheel, starts the record view, and posts
     * RecordStartTimeoutTask 2000 ms later.
     */
    @Override
    public void onRecordStarted() {
        AppLogger.debug("CameraBottomMenu", "OnStartRecord.");
        recording = true;

        if (filterItem != null) {
            filterItem.setVisibility(INVISIBLE);
        }

        if (beautyItem != null) {
            beautyItem.setVisibility(INVISIBLE);
        }

        if (makeupItem != null) {
            makeupItem.setVisibility(INVISIBLE);
        }

        setEnabledRecordButtons(false);
        wheelLayout.hideWheel();
        recordView.startRecording();
        postDelayed(new RecordStartTimeoutTask(this), 2000);
    }

    /**
     * Returns true when the press was consumed, either by a busy strip or by stopping an active
     * recording.
     */
    public boolean onBackPressed() {
        if (busy) {
            return true;
        }
        if (recordView.isRecording()) {
            stopVideo();
            return true;
        }
        return false;
    }

    public void stopRecordIfActive() {
        if (recordView.isRecording()) {
            stopVideo();
        }
    }

    @Override
    public void onReset() {
    }

    /**
     * Releases the anchor that updateCompareMargin attached.
     */
    public void clearSeekbar() {
        seekbarLayout.releaseAnchor();
    }

    public boolean isBusy() {
        return this.busy;
    }

    /**
     * Extended modes also hide the menu, record and compare views. The record animation runs for
     * every mode.
     */
    public void hideMenuForMode(int animTime, int mode) {
        if (MenuModes.isExtendedMode(mode)) {
            findViewById(R.id.ll_menu).setVisibility(View.GONE);
            recordView.setVisibility(View.GONE);
            compareView.setVisibility(View.GONE);
            menuOpened = false;
        }

        animateToRecordMode(animTime);
    }

    /**
     * A positive type refreshes the theme 350 ms later through UpdateThemeTask, and zero or below
     * refreshes it at once.
     */
    public void onMenuSelected(int type) {
        if (type > 0) {
            postDelayed(new UpdateThemeTask(this), 350);
        } else {
            updateTheme();
        }
    }

    /**
     * Always hides the compare icon, also hides the menu and record button for extended modes,
     * then animates the buttons back.
     */
    public void onModeChanged(int animTime, int mode) {
        compareView.setVisibility(View.GONE);
        if (MenuModes.isExtendedMode(mode)) {
            findViewById(R.id.ll_menu).setVisibility(View.GONE);
            recordView.setVisibility(View.GONE);
        }

        restoreRecordButtons(animTime);
    }

    public void setMenuEnabled(boolean enable) {
        if (filterItem != null) {
            filterItem.setEnabled(enable);
        }

        if (beautyItem != null) {
            beautyItem.setEnabled(enable);
        }

        if (makeupItem != null) {
            makeupItem.setEnabled(enable);
        }

        if (recordView != null) {
            recordView.setEnabled(enable);
        }

        if (wheelLayout != null) {
            wheelLayout.setEnabled(enable);
        }
    }

    /**
     * stopVideo reports onRecordStop(true) directly only when the clip already meets the minimum
     * length.
     */
    public interface VideoListener {
        void onRecordStart();

        void onRecordStop(boolean success);

        void onRecordPause();

        void onRecordResume();
    }

    public interface MenuSwitchListener {
        void onMenuSwitch(int newMenu);
    }

    /**
     * Also set by an initializer, so initWheel receives a non-null listener.
     */
    private final RecordView.ProgressListener progressListener = new RecordProgressListener(this);
}
