/*
 * Builds the back, save and share bar shown over a recorded video and records the user's choice as
 * flags on the param manager's mode toggles, pushed with syncParams. A save press requests the
 * save at once through recordSaveFlag and plays the Lottie animation, and the result comes back
 * through onSaveDone or saveToPath, both of which clear the saving guard. Presses are filtered
 * three ways: a one-second throttle in isClickable, the saving and animating flags, and an open
 * share dialog. After a share or a finished save, the next save press backs out of the menu
 * instead. initViews must run before initListeners, and showAnimated and hide set animating when
 * their fades start.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.share.ShareHelper;
import com.cydelor.selfiecam.widget.LottieSaveAnimation;

public class CaptureVideoMenu extends MenuBase {

    protected ConstraintLayout menuLayout;

    protected ImageView backButton;
    protected TextView backText;
    private ImageView background169;

    protected LottieSaveAnimation saveAnimation;
    protected TextView saveText;

    protected ImageView shareButton;
    protected TextView shareText;

    protected ShareHelper shareHelper;

    protected String savedPath;

    boolean saveReady;

    protected boolean shareDone;
    protected boolean saveDone;

    /**
     * Blocks a second save request; set in recordSaveFlag and cleared only by onSaveDone and
     * saveToPath.
     */
    private boolean saving = false;
    /**
     * Time in ms of the last accepted press; it starts at 0, so the first press is always
     * accepted.
     */
    private long lastClickTime;

    public CaptureVideoMenu(@NonNull Context context, ParamManager pm, boolean isShotPreview) {
        super(context, pm);

        this.menuMode = MenuModes.MODE_CAPTURE_VIDEO;
        if (isShotPreview) {
            // Only the share label is hidden for a shot preview, and only if it is already bound
            // at this point.
            if (shareText != null) {
                shareText.setVisibility(View.INVISIBLE);
            }
        }

        setId(R.id.capture_frame_menu);
    }

    private void applyBlackStyle() {
        menuLayout.setBackgroundColor(Color.TRANSPARENT);
        background169.setVisibility(View.GONE);

        backText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_black));
        saveText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_black));
        shareText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_black));
    }

    private void applyWhiteStyle() {
        // Black at alpha 0x77, roughly 47% opaque, over the 16:9 backdrop.
        menuLayout.setBackgroundColor(Color.parseColor("#77000000"));
        background169.setVisibility(View.VISIBLE);

        backText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_white));
        saveText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_white));
        shareText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_white));
    }

    private void adjustMenuHeight() {
        // The cast needs the menu layout's parent to be a FrameLayout; the bar takes the height
        // from computeTopMarginPx.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        params.height = computeTopMarginPx(getContext());
        menuLayout.setLayoutParams(params);
        this.requestLayout();
    }

    @Override
    public boolean handleBackPress() {
        // The discard is synced before the base class handles the press, so every back press
        // requests one.
        recordDiscardFlag();

        return super.handleBackPress();
    }

    @Override
    public synchronized boolean isClickable() {
        long now = System.currentTimeMillis();
        if ((now - lastClickTime) > 1000) {
            lastClickTime = now;
            return true;
        }

        return false;
    }

    public final boolean isReadyForSave() {
        return preview && saveReady;
    }

    protected void recordDiscardFlag() {
        // Writes the mode toggles in place, then pushes them with syncParams.
        paramManager.getModeParams().getModeToggles().discardRequested = true;
        syncParams();
    }

    /**
     * No save flag is recorded here, because performSave already requested the save before the
     * animation started.
     */
    protected void onSaveFinished() {
        if (menuCloseListener != null) {
            menuCloseListener.onMenuClosed();
        }
    }

    protected void recordSaveFlag() {
        // Returns at once while a save is pending, so repeated calls neither change the
        // animation's preview mode nor push the flag again.
        if (saving) {
            return;
        }

        saving = true;
        // The animation's preview mode follows isReadyForSave at the moment the save is requested.
        if (isReadyForSave()) {
            saveAnimation.setPreview(true);
        } else {
            saveAnimation.setPreview(false);
        }

        paramManager.getModeParams().getModeToggles().saveRequested = true;
        syncParams();
    }

    public void performSave() {
        if (!isClickable()) {
            return;
        }

        AppLogger.debug("CaptureVideoMenu", "Save video. saving=" + saving
            + ", animating=" + animating);
        if (saving || animating) {
            return;
        }

        // No save starts and no back-out happens while the share dialog is up.
        if (shareHelper.isShowing()) {
            AppLogger.debug("CaptureVideoMenu", "Share dialog showing!");
            return;
        }

        // Unless a share or a save has finished, this starts the save before the done branches
        // below run.
        if (!shareDone && !saveDone) {
            recordSaveFlag();
        }

        // After a share the press backs out through handleBackPress, recording a discard, and
        // resets shareDone; shareDone is checked before saveDone.
        if (shareDone) {
            // Perform back press
            handleBackPress();
            shareDone = false;
            return;
        }

        // After a finished save the press backs out the same way and strips the save animation's
        // listeners, detaching the earlier done task.
        if (saveDone) {
            // Perform back press
            handleBackPress();
            saveDone = false;
            saveAnimation.removeAllAnimatorListeners();
            saveAnimation.removeAllUpdateListeners();
            return;
        }

        // Reached only on a fresh save, with saving already set by recordSaveFlag above.
        setButtonsEnabled(false);
        playSaveAnimation(new VideoSaveAnimationDoneTask(this));
    }

    protected void showShareSheet() {
        if (preview) {
            shareHelper.show(shareClosedCallback, new VideoShareDialogListener(this));
        } else {
            shareHelper.setPath(savedPath);
            shareHelper.show();
        }
    }

    /**
     * Built once per menu and reused for every preview share sheet.
     */
    private final Runnable shareClosedCallback = new VideoShareClosedTask(this);

    public final void setButtonsEnabled(boolean enabled) {
        // Locks back, save and share together; onSaveDone later unlocks only save.
        backButton.setEnabled(enabled);
        saveAnimation.setEnabled(enabled);
        shareButton.setEnabled(enabled);
    }

    @Override
    protected void initViews() {
        // Inflates the video layout with this view as the parent, attaching it directly to the
        // menu.
        contentView = LayoutInflater.from(context).inflate(R.layout.menu_capture_video_menus, this);

        menuLayout = contentView.findViewById(R.id.ll_menu);

        backButton = contentView.findViewById(R.id.iv_back);
        backText = contentView.findViewById(R.id.tv_back);

        saveAnimation = contentView.findViewById(R.id.iv_save);
        saveText = contentView.findViewById(R.id.iv_save_text);

        shareButton = contentView.findViewById(R.id.iv_share);
        shareText = contentView.findViewById(R.id.tv_share);

        background169 = contentView.findViewById(R.id.iv_16_9_background);
        background169.setVisibility(GONE);
    }

    @Override
    protected void initListeners() {
        if (contentView == null) {
            return;
        }

        // Needs the menu's context to be an Activity; any other context fails this cast.
        shareHelper = new ShareHelper((Activity) context);

        saveReady = false;
        shareDone = false;
        // The video save animation plays at normal speed.
        saveAnimation.setSpeed(1.0f);

        // Attach listeners
        backButton.setOnClickListener(new VideoBackClickListener(this));
        saveAnimation.setOnClickListener(new VideoSaveClickListener(this));
        shareButton.setOnClickListener(new VideoShareClickListener(this));

        // Refresh the UI
        refreshUi();
    }

    @Override
    public void hide(int duration) {
        if (camera != null) {
            camera.setControlsEnabled(true);
        }

        if (shareHelper != null) {
            // Closes any open share sheet, and resetting shareDone below makes the next showing
            // start with a normal save press.
            shareHelper.dismiss();
        }

        shareDone = false;

        // Set before the fade starts so performSave ignores presses during it.
        animating = true;
        this.animate().alpha(0.0f).setDuration(duration)
                .setListener(new VideoHideAnimatorListener(this))
                .start();
    }

    @Override
    public void onPostShow() {
        refreshUi();
        // Reports where the bar was opened: camera for a preview menu, edit otherwise.
        EventTracker.trackEvent(getContext(), "saveshare_show", "source", preview ? "camera" : "edit");
    }

    private void playSaveAnimation(Runnable callback) {
        setButtonsEnabled(false);
        animating = true;
        // Replaces any earlier animator listener with one carrying this play's callback.
        saveAnimation.setAnimatorListener(new VideoSaveAnimatorListener(this, callback));
        saveAnimation.playAnimation();
        AppLogger.debug("CaptureVideoMenu", "Play save animation!");
    }

    /**
     * A null or empty path counts as failure. On success it marks saveDone and re-enables the save
     * button. saving is cleared in both cases.
     */
    public void onSaveDone(String p) {
        AppLogger.debug("CaptureVideoMenu", "Save video done. path=" + p);

        saving = false;

        if (TextUtils.isEmpty(p)) {
            saveAnimation.showSaveFailed();
        } else {
            saveDone = true;
            saveAnimation.showSaveSucceeded();
            // Only save is re-enabled, so the next press reaches performSave's saveDone branch and
            // backs out of the menu.
            saveAnimation.setEnabled(true);
        }
    }

    @Override
    public void showAnimated(int duration) {
        if (camera != null) {
            camera.setControlsEnabled(false);
        }

        this.setVisibility(VISIBLE);
        refreshUi();

        animating = true;
        hidden = false;
        this.setAlpha(0.0f);
        animate().alpha(1.0f).setDuration(duration)
                .setListener(new VideoShowAnimatorListener(this))
                .start();
    }

    public boolean saveToPath(String path) {
        // saving is cleared whether or not the path is accepted, so a new save can be requested
        // either way.
        saving = false;
        savedPath = path;
        // Example: a preview menu with saveReady true returns true and clears saveReady and
        // animating; a non-preview menu, or a second call, only stores the path and returns false.
        if (isReadyForSave()) {
            animating = false;
            saveReady = false;
            // Posted to the share label's queue, so the task runs later on the UI thread with the
            // path already stored in both places.
            shareText.post(new VideoPathReadyTask(this));
            shareHelper.setPath(path);
            return true;
        }

        return false;
    }

    @Override
    public void refreshUi() {
        if (paramManager == null) {
            return;
        }

        backButton.setImageResource(R.drawable.selector_camera_capture_shotback);
        shareButton.setImageResource(R.drawable.selector_camera_capture_share);
        // The save view is reset only when idle, so a refresh during the save animation does not
        // cut it off.
        if (!saveAnimation.isAnimating()) {
            saveAnimation.setStyle(1);
            saveAnimation.setImageResource(R.drawable.selector_camera_capture_save);
        }

        if (preview) {
            // Exactly 1.7777778F, the float for 16/9, gets the translucent white style; any other
            // preview aspect gets the black style.
            if (paramManager.getPreviewAspect() == 1.7777778F) {
                applyWhiteStyle();
            } else {
                applyBlackStyle();
            }
            adjustMenuHeight();
        } else {
            applyBlackStyle();
        }
    }
}
