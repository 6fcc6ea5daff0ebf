/*
 * Top camera toolbar that turns taps into settings changes and CameraControls calls. Aspect, touch
 * capture, flash, timer, grid, auto-save and high-quality values are read from and written to the
 * CameraSettingsMenu given by setPreviewManager, and each change is forwarded to the callback when
 * one is set. The album button shows the latest media: loadAlbumInBackground looks it up on a
 * worker thread, stores it in loadedImageRef and posts MenuRefreshTask through the Handler, which
 * draws it with the ThumbnailLoader. Taps are ignored while the aspect animation or the delay
 * countdown runs, and a positive timer hands the capture to TimerFinishListener.
 */
package com.cydelor.selfiecam.camera.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.FlagUtil;
import com.cydelor.selfiecam.camera.CameraControls;
import com.cydelor.selfiecam.camera.settings.CameraSettingsMenu;
import com.cydelor.selfiecam.camera.thumbnail.LatestMediaFinder;
import com.cydelor.selfiecam.camera.thumbnail.Thumbnail;
import com.cydelor.selfiecam.camera.thumbnail.ThumbnailLoader;
import com.cydelor.selfiecam.camera.widget.AspectAnimView;
import com.cydelor.selfiecam.camera.widget.DelayTimeView;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.RecordCallback;
import com.cydelor.selfiecam.view.HighQualityDialog;
import com.cydelor.selfiecam.widget.CustomSwitch;

import java.lang.ref.WeakReference;

/**
 * Top menu for camera view.
 */
public class CameraTopMenu extends FrameLayout implements View.OnClickListener, CustomSwitch.SwitchChangeListener, RecordCallback {

    private ImageView moreButton;
    private ImageView aspectButton;
    private ImageView switchCameraButton;
    private ImageView albumButton;

    /**
     * Created anew on each showMorePopup call and kept so that onClick and hidePopups can dismiss
     * it or find the switches in its content view.
     */
    private PopupWindow popupWindow;

    /**
     * Holds the aspect and the capture settings. It must be set through setPreviewManager before
     * any tap or timer handler runs, since those read it directly.
     */
    private CameraSettingsMenu previewManager;
    private HighQualityDialog hqDialog;
    /**
     * Package-private so TimerFinishListener can reach it. While it is null, tap handlers still
     * update settings but skip the controller calls, and startTimerCapture does nothing.
     */
    CameraControls cameraChangeCallBack;
    private ContentResolver contentResolver = null;
    /**
     * Package-private for MenuRefreshTask, which draws the found thumbnail through it.
     */
    ThumbnailLoader thumbnailLoader = null;
    private LatestMediaFinder imageLoader = new LatestMediaFinder();
    /**
     * Bound to the looper of the thread that builds the view, so the posts made from
     * AlbumLoadThread run refreshTask on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Capture mode from setMode. In mode 1 the popup's flash item is disabled and shown
     * unselected.
     */
    private int mode = 0;
    /**
     * Written by AlbumLoadThread and read by MenuRefreshTask. Because it is weak, the thumbnail
     * may already be collected when the task runs, and the task then treats it as no media.
     */
    WeakReference<Thumbnail> loadedImageRef = null;

    /**
     * One shared instance, so calling removeCallbacks before each post leaves at most one refresh
     * pending.
     */
    private Runnable refreshTask = new MenuRefreshTask(this);

    /**
     * The running state of these two views gates every tap in onClick, and delayTimeView also
     * blocks a second timer start.
     */
    private AspectAnimView aspectAnimView;
    private DelayTimeView delayTimeView;

    public CameraTopMenu(@NonNull Context context) {
        this(context, null);
    }

    public CameraTopMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTopMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void updateAspectIcon() {
        if (null == previewManager) {
            return;
        }

        float aspect = previewManager.getPreviewAspect();
        // Exact float comparison with the values setAspect stores. Any aspect other than 1:1, 4:3
        // (1.3333334F) or 16:9 (1.7777778F) leaves the current icon in place. Only 1:1 gets the
        // black variant.
        if (aspect == 1.0F) {
            aspectButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_camera_menu_aspect_1_1_black));
        } else if (aspect == 1.3333334F) {
            aspectButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_camera_menu_aspect_4_3_white));
        } else if (aspect == 1.7777778F) {
            aspectButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_camera_menu_aspect_16_9_white));
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_top_menu_camera, this);
        moreButton = findViewById(R.id.iv_more);
        aspectButton = findViewById(R.id.iv_preview_aspect);
        switchCameraButton = findViewById(R.id.iv_camera_switch);
        albumButton = findViewById(R.id.iv_album);
        aspectAnimView = findViewById(R.id.view_aspect_anim);
        delayTimeView = findViewById(R.id.view_delay_time);

        // All four top buttons and every popup item share this class's onClick, which dispatches
        // by view id.
        moreButton.setOnClickListener(this);
        aspectButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);

        // Kept for AlbumLoadThread, which runs its media query off the main thread.
        contentResolver = getContext().getContentResolver();
        thumbnailLoader = new ThumbnailLoader(getResources(), albumButton, contentResolver);
        thumbnailLoader.bindView(albumButton);
    }

    /**
     * Changes only the placeholder, and only when the loader holds no URI, so a loaded thumbnail
     * is never overwritten. 1:1 gets the black placeholder and every other aspect gets the white
     * one, as in updateIcons.
     */
    final void updateAlbumIcon() {
        if (null == previewManager) {
            return;
        }

        float aspect = previewManager.getPreviewAspect();
        Uri uri = null == thumbnailLoader ? null : thumbnailLoader.getCurrentUri();

        if (aspect != 1.0F) {
            if (uri == null) {
                albumButton.setImageResource(R.drawable.selector_camera_menu_album_white);
            }
        } else {
            if (uri == null) {
                albumButton.setImageResource(R.drawable.selector_camera_menu_album_black);
            }
        }
    }

    /**
     * Builds a fresh popup on every call and replaces popupWindow, then fills its five items and
     * two switches from the current settings. It reads previewManager, so that must already be
     * set.
     */
    private void showMorePopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_more_camera, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, touchable outside and given a background, so a touch outside the popup
        // dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The x offset is half the button width minus dp_24. For example, a 120 px button and a
        // dp_24 of 72 px give 60 − 72 = −12 px, shifting the popup slightly left of the button's
        // left edge.
        popupWindow.showAsDropDown(moreButton,
                moreButton.getWidth() / 2 - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_24),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8));

        MenuItem touchButton = popupView.findViewById(R.id.iv_touch);
        MenuItem flashButton = popupView.findViewById(R.id.iv_flash);
        MenuItem timerButton = popupView.findViewById(R.id.iv_timer);
        MenuItem gridButton = popupView.findViewById(R.id.iv_grid);
        MenuItem settingsButton = popupView.findViewById(R.id.iv_settings);

        touchButton.setImageDrawable(R.drawable.selector_camera_menu_more_touch_capture);
        flashButton.setImageDrawable(R.drawable.selector_camera_menu_more_flash);
        timerButton.setImageDrawable(R.mipmap.ic_camera_menu_timer_off);
        gridButton.setImageDrawable(R.drawable.selector_camera_menu_more_grid);
        settingsButton.setImageDrawable(R.mipmap.ic_camera_menu_setting_press);

        touchButton.setText(R.string.str_menu_more_touch);
        flashButton.setText(R.string.str_menu_more_flash);
        timerButton.setText(R.string.str_menu_more_timer);
        gridButton.setText(R.string.str_menu_more_grid);
        settingsButton.setText(R.string.str_menu_more_setting);

        touchButton.setTextColor(R.color.selector_color_top_menu_more);
        flashButton.setTextColor(R.color.selector_color_top_menu_more);
        timerButton.setTextColor(R.color.selector_color_top_menu_more);
        gridButton.setTextColor(R.color.selector_color_top_menu_more);
        settingsButton.setTextColor(R.color.selector_color_top_menu_more);

        getContext().getResources().getDimensionPixelOffset(R.dimen.dp_2);

        CustomSwitch autoSaveSwitch = popupView.findViewById(R.id.view_switch_auto_save);
        CustomSwitch highQualitySwitch = popupView.findViewById(R.id.view_switch_high_quality);
        // One listener serves both switches, and onSwitchChanged tells them apart by view id.
        autoSaveSwitch.setOnSwitchChangeListener(this);
        highQualitySwitch.setOnSwitchChangeListener(this);

        touchButton.setItemSelected(previewManager.getSettings().isTouchCapture());
        flashButton.setItemSelected(previewManager.getSettings().isFlashOn());
        gridButton.setItemSelected(previewManager.getSettings().isGridEnabled());
        // The settings item is always drawn selected, whatever the settings hold.
        settingsButton.setItemSelected(true);
        updateTimerIcon(timerButton, previewManager.getSettings().getDelayTime());

        autoSaveSwitch.setSwitchOn(previewManager.getSettings().isAutoSave());
        highQualitySwitch.setSwitchOn(previewManager.getSettings().isHighQuality());

        // Tapping anywhere on a switch row toggles its switch through onClick.
        popupView.findViewById(R.id.ll_auto_save).setOnClickListener(this);
        popupView.findViewById(R.id.ll_high_quality).setOnClickListener(this);

        touchButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        gridButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);


        // Runs after the items are bound, so in mode 1 it overrides the flash selection set above
        // and stops the item from taking taps.
        if (mode == 1) {
            flashButton.setEnabled(false);
            flashButton.setClickable(false);
            flashButton.setFocusable(false);
            flashButton.setItemSelected(false);
        }
    }

    /**
     * Each call starts a new thread. When loads overlap, each later one removes the earlier
     * pending refresh before posting its own, and the last write to loadedImageRef wins.
     */
    public void loadAlbumInBackground() {
        AlbumLoadThread albumLoadThread = new AlbumLoadThread();
        albumLoadThread.start();
    }

    private void updateTimerIcon(MenuItem menuItem, int timerDuration) {
        // The selected state follows the stored delay while the icon follows timerDuration.
        // onClick stores the new value before calling this, so both agree. Any value other than 0,
        // 3, 5 or 10 keeps the old icon.
        menuItem.setItemSelected(previewManager.getSettings().getDelayTime() > 0);

        if (timerDuration == 0) {
            menuItem.setImageDrawable(R.mipmap.ic_camera_menu_timer_off);
        } else if (timerDuration == 3) {
            menuItem.setImageDrawable(R.mipmap.ic_camera_menu_timer_3s);
        } else if (timerDuration == 5) {
            menuItem.setImageDrawable(R.mipmap.ic_camera_menu_timer_5s);
        } else if (timerDuration == 10) {
            menuItem.setImageDrawable(R.mipmap.ic_camera_menu_timer_10s);
        }
    }

    @Override
    public void onClick(View view) {
        // Blocks every tap, popup items included, while the aspect animation or the countdown is
        // running, so no setting changes mid-transition.
        if (aspectAnimView.isAnimating() || delayTimeView.isRunning()) {
            return;
        }

        if (view.getId() == R.id.iv_more) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "more");
            showMorePopup();
        } else if(view.getId() == R.id.iv_preview_aspect) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "screen_rate");
            // Cycles 1:1 → 4:3 → 16:9 → 1:1. Any other stored aspect falls to the else branch and
            // resets to 1:1.
            float aspect = previewManager.getPreviewAspect();
            if (aspect == 1.0F) {
                setAspect(1.3333334F);
            } else if (aspect == 1.3333334F) {
                setAspect(1.7777778F);
            } else {
                setAspect(1.0F);
            }
        } else if (view.getId() == R.id.iv_album) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "album");
            if (null != cameraChangeCallBack) {
                cameraChangeCallBack.openGallery();
            }
        } else if (view.getId() == R.id.iv_camera_switch) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "swap_camera");
            if (null != cameraChangeCallBack) {
                cameraChangeCallBack.switchCamera();
            }
        }

        //More Settings
        if (view.getId() == R.id.iv_touch) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "touch");
            // Toggles the setting and reads it back, so the item always shows what the settings
            // hold. Touch capture is only stored and is not sent to the controller.
            previewManager.getSettings().setTouchCapture(!previewManager.getSettings().isTouchCapture());
            ((MenuItem) view).setItemSelected(previewManager.getSettings().isTouchCapture());
        } else if (view.getId() == R.id.iv_flash) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "flash");
            // After the setting is stored, the value read back drives both the item and the
            // controller call.
            previewManager.getSettings().setFlashEnabled(!previewManager.getSettings().isFlashOn());
            boolean flashMode = previewManager.getSettings().isFlashOn();
            ((MenuItem) view).setItemSelected(flashMode);

            if (null != cameraChangeCallBack) {
                cameraChangeCallBack.setFlashEnabled(flashMode);
            }
        } else if (view.getId() == R.id.iv_timer) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "timer");
            int timerValue = previewManager.getSettings().getDelayTime();
            // Cycles 0 → 3 → 5 → 10 → 0. Any other stored value also becomes 0, because
            // nextTimerValue starts at 0.
            int nextTimerValue = 0;
            if (timerValue == 0) {
                nextTimerValue = 3;
            } else if (previewManager.getSettings().getDelayTime() == 3) {
                nextTimerValue = 5;
            } else if (previewManager.getSettings().getDelayTime() == 5) {
                nextTimerValue = 10;
            } else if (previewManager.getSettings().getDelayTime() == 10) {
                nextTimerValue = 0;
            }

            previewManager.getSettings().setDelayTime(nextTimerValue);
            updateTimerIcon(((MenuItem) view), nextTimerValue);
        } else if (view.getId() == R.id.iv_grid) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "grid");
            previewManager.getSettings().setGridEnabled(!previewManager.getSettings().isGridEnabled());
            ((MenuItem) view).setItemSelected(previewManager.getSettings().isGridEnabled());

            if (null != cameraChangeCallBack) {
                cameraChangeCallBack.setGridVisible(previewManager.getSettings().isGridEnabled());
            }
        } else if (view.getId() == R.id.iv_settings) {
            EventTracker.trackEvent(getContext(), "camera_button_click", "button", "setting");

            // Only this item closes the popup; the other items leave it open for more toggles.
            if (null != popupWindow) {
                popupWindow.dismiss();
            }

            if (null != cameraChangeCallBack){
                cameraChangeCallBack.openSettings();
            }
        } else if (view.getId() == R.id.ll_auto_save) {
            // Only flips the switch widget. The setting is written in onSwitchChanged when the
            // switch reports the change.
            if (null != popupWindow) {
                View popupView = popupWindow.getContentView();
                CustomSwitch autoSaveSwitch = popupView.findViewById(R.id.view_switch_auto_save);
                autoSaveSwitch.toggle();
            }
        } else if (view.getId() == R.id.ll_high_quality) {
            if (null != popupWindow) {
                View popupView = popupWindow.getContentView();
                CustomSwitch hqSwitch = popupView.findViewById(R.id.view_switch_high_quality);
                hqSwitch.toggle();
            }
        }
    }

    @Override
    public void onSwitchChanged(CustomSwitch customSwitch, boolean isOn) {
        if (customSwitch.getId() == R.id.view_switch_auto_save) {
            // Stores the setting before telling the controller, so both end up holding the same
            // value.
            previewManager.getSettings().setAutoSave(isOn);
            if (null != cameraChangeCallBack) {
                cameraChangeCallBack.setAutoSave(isOn);
            }
        } else if (customSwitch.getId() == R.id.view_switch_high_quality) {
            // Stored and forwarded before the dialog opens, so turning high quality on takes
            // effect while the dialog is still showing.
            previewManager.getSettings().setHighQuality(isOn);
            if (null != cameraChangeCallBack) {
                cameraChangeCallBack.setHighQuality(isOn);
            }

            // Only turning high quality on opens the dialog; turning it off does not.
            if (isOn) {
                showHqDialog(customSwitch);
            }
        }
    }

    private void setAspect(float aspect) {
        // A request equal to the current aspect is ignored, so changeAspect fires only on a real
        // change. The old value is read before the new one is stored so the callback gets both.
        if (previewManager.getPreviewAspect() == aspect) {
            return;
        }

        float prevAspect = previewManager.getPreviewAspect();
        previewManager.setPreviewAspect(aspect);
        if (null != cameraChangeCallBack) {
            cameraChangeCallBack.changeAspect(prevAspect, aspect);
        }
    }

    public void setCameraChangeCallBack(CameraControls cameraChangeCallBack) {
        this.cameraChangeCallBack = cameraChangeCallBack;
    }

    public void setImageCaptureAction(boolean isImageCapture) {
        if (null != albumButton) {
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            albumButton.setVisibility(isImageCapture ? INVISIBLE : VISIBLE);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPreviewManager(CameraSettingsMenu previewManager) {
        this.previewManager = previewManager;
        // Redraws every icon for the new settings' aspect without animation.
        updateIcons(false);
    }

    /**
     * Uses black icons for 1:1 and white ones for every other aspect. The album placeholder
     * changes only while the loader holds no URI, and the loader then redraws whatever URI and
     * bitmap it already has.
     */
    private void updateIcons(boolean isAnim) {
        if (null == previewManager) {
            return;
        }

        float aspect = previewManager.getPreviewAspect();
        Uri uri = null == thumbnailLoader ? null : thumbnailLoader.getCurrentUri();
        updateAspectIcon();
        if (aspect == 1.0F) {
            moreButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_camera_menu_more_black));
            switchCameraButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_camera_menu_switch_camera_black));
        } else {
            moreButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_camera_menu_more_white));
            switchCameraButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_camera_menu_switch_camera_white));
        }

        if (aspect == 1.0F) {
            if (uri == null) {
                albumButton.setImageResource(R.drawable.selector_camera_menu_album_black);
            }
        } else {
            if (uri == null) {
                albumButton.setImageResource(R.drawable.selector_camera_menu_album_white);
            }
        }

        if (null != thumbnailLoader) {
            thumbnailLoader.show(uri, thumbnailLoader.getCurrentBitmap(), false);
        }

        FlagUtil.setFlag(false);
        // isAnim is false when called from setPreviewManager and true when called from
        // refreshIcons.
        aspectAnimView.animateAspect(previewManager.getScreenHeight(), aspect, isAnim);
    }

    /**
     * Pauses the countdown and drops any pending thumbnail refresh, so no refresh runs while the
     * screen is paused.
     */
    public void onPause() {
        delayTimeView.pause();
        if (null != handler) {
            handler.removeCallbacks(refreshTask);
        }
    }

    public void cancelDelay() {
        delayTimeView.cancel();
    }

    /**
     * Closes the "more" popup if it is open.
     */
    public void hidePopups() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A countdown still running must not start another clip once this one stops.
     */
    public void onRecordStopped() {
        delayTimeView.cancel();
    }

    /**
     * reload thumbnail
     */
    public void reloadAlbum() {
        loadAlbumInBackground();
    }

    /**
     * Hides the top buttons while recording, except the camera switch: switching pauses the
     * recording and resumes it on the other camera (CameraActivity.switchCamera).
     */
    public void hideButtons() {
        if (null != moreButton) {
            moreButton.setVisibility(INVISIBLE);
        }
        if (null != aspectButton) {
            aspectButton.setVisibility(INVISIBLE);
        }
        if (null != albumButton) {
            albumButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Unlike hideButtons, this also sets the camera switch button visible.
     */
    public void showButtons() {
        if (null != moreButton) {
            moreButton.setVisibility(VISIBLE);
        }
        if (null != aspectButton) {
            aspectButton.setVisibility(VISIBLE);
        }
        if (null != albumButton) {
            albumButton.setVisibility(VISIBLE);
        }
        if (null != switchCameraButton) {
            switchCameraButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing without a controller or while a countdown runs. A positive timer starts the
     * countdown, and TimerFinishListener then makes the same photo-or-video call as the zero-timer
     * branch.
     */
    public void startTimerCapture() {
        if (null != cameraChangeCallBack) {
            if (delayTimeView.isRunning()) {
                return;
            }

            // Read from previewManager, so that must be set whenever a controller is set.
            int timerDuration = previewManager.getSettings().getDelayTime();
            if (timerDuration > 0) {
                delayTimeView.start(timerDuration, new TimerFinishListener(this));
            } else {
                // Mode 0 takes a picture; any other mode records video.
                if (cameraChangeCallBack.getCameraMode() == 0) {
                    cameraChangeCallBack.takePicture(0);
                } else {
                    cameraChangeCallBack.takeVideo(0);
                }
            }
        }
    }

    public void refreshIcons() {
        updateIcons(true);
    }

    /**
     * The dialog is created once and reused. Its click listener is replaced on every show with one
     * bound to the switch that was just turned on.
     */
    private void showHqDialog(CustomSwitch customSwitch) {
        if (null == hqDialog) {
            hqDialog = HighQualityDialog.newInstance(getContext());
        }
        // The view's context must be a FragmentActivity, or this cast throws.
        hqDialog.showExplicit(((FragmentActivity) getContext()).getSupportFragmentManager());
        hqDialog.setDialogClickListener(
                new HQDialogClickListener(this, customSwitch)
        );
    }

    public boolean onBackPressed() {
        // Cancels any countdown but returns false, leaving the back press for the caller to
        // handle.
        delayTimeView.cancel();
        return false;
    }

    public void hideMenuIfAllowed(int duration, int captureMode) {
        // Only extended capture modes, as judged by MenuModes, move the menu row; other modes
        // leave it in place.
        if (MenuModes.isExtendedMode(captureMode)) {
            hideMenu(duration);
        }
    }

    public void hideMenu(int duration) {
        // Slides the row up by its own current height so it moves fully above its laid-out spot.
        // Before layout the height is 0, and the row does not move.
        int bottomMenuHeight = findViewById(R.id.ll_menu).getHeight();
        findViewById(R.id.ll_menu).animate()
                .translationY(-bottomMenuHeight)
                .setDuration(duration)
                .start();
    }

    public void showMenuIfAllowed(int duration, int captureMode) {
        if (MenuModes.isExtendedMode(captureMode)) {
            showMenu(duration);
        }
    }

    public void showMenu(int duration) {
        // Animates the row back to its laid-out position, undoing hideMenu.
        findViewById(R.id.ll_menu).animate()
                .translationY(0)
                .setDuration(duration)
                .start();
    }

    public void setButtonsEnabled(boolean enabled) {

        if (null != moreButton) {
            moreButton.setEnabled(enabled);
        }
        if (null != aspectButton) {
            aspectButton.setEnabled(enabled);
        }
        if (null != albumButton) {
            albumButton.setEnabled(enabled);
        }
        if (null != switchCameraButton) {
            switchCameraButton.setEnabled(enabled);
        }
    }

    /**
     * Runs the media query off the main thread, then hands the result to refreshTask through the
     * handler. A null result is still posted, and the task then falls back to the placeholder.
     */
    private class AlbumLoadThread extends Thread {
        @Override
        public void run() {
            loadedImageRef = new WeakReference<>(imageLoader.findLatest(contentResolver));
            if (null != handler) {
                handler.removeCallbacks(refreshTask);
                handler.post(refreshTask);
            }
        }
    }

    /**
     * Loads the file path into the album button as a circle with Glide, bypassing the
     * ThumbnailLoader. A null or empty path is ignored.
     */
    public void loadAlbumThumbnail(String path) {
        if (!TextUtils.isEmpty(path) && null != albumButton) {
            Glide.with(getContext())
                    .load(path)
                    .apply(new RequestOptions().circleCrop())
                    .into(albumButton);
        }
    }
}
