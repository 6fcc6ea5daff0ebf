/*
 * Builds the bar of back, share, save and edit controls shown over a captured photo. Each user
 * choice becomes a flag on the param manager's mode flags, which is then pushed with syncParams.
 * initViews binds the inflated views and initListeners wires the clicks and the share helper, so
 * initViews has to run first; refreshUi then restyles the bar from the preview aspect. A save
 * press plays the Lottie save animation, saveToPath accepts the saved file only while
 * isReadyForSave holds, and showShareSheet shares that stored path. showAnimated and hide set
 * animating when their fade starts, and performSave returns early while it is set.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cam001.gallery.util.ClickUtil;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.share.ShareHelper;
import com.cydelor.selfiecam.widget.LottieSaveAnimation;

public class CaptureFrameMenu extends MenuBase {

    protected ConstraintLayout menuLayout;

    protected ImageView backButton;
    protected TextView backText;

    protected ImageView shareButton;
    protected TextView shareText;
    protected LottieSaveAnimation saveAnimation;
    protected TextView saveText;
    protected ImageView editButton;
    protected TextView editText;
    private ImageView background169;

    protected ShareHelper shareHelper;

    protected String savedPath;

    /**
     * Cleared by initListeners and by an accepted saveToPath, so after one accepted path further
     * calls return false until it is set true again.
     */
    boolean saveReady;

    /**
     * When set, the next save press backs out of the menu instead of starting a new save; hide
     * resets shareDone.
     */
    protected boolean shareDone;
    protected boolean editDone;

    public CaptureFrameMenu(@NonNull Context context, ParamManager pm, boolean isShotPreview) {
        super(context, pm);

        this.menuMode = MenuModes.MODE_CAPTURE_FRAME;
        // Hides the share and edit labels for a shot preview only if those views are already bound
        // at this point; a null view is left alone.
        if (isShotPreview) {
            if (shareText != null) {
                shareText.setVisibility(INVISIBLE);
            }
            if (editText != null) {
                editText.setVisibility(INVISIBLE);
            }
        }

        setId(R.id.capture_frame_menu);
    }

    /**
     * Used for a non-16:9 preview and for every non-preview bar: a transparent bar, no 16:9
     * backdrop and the black text selector on all four labels.
     */
    private void applyBlackStyle() {
        menuLayout.setBackgroundColor(Color.TRANSPARENT);
        background169.setVisibility(View.GONE);

        backText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_black));
        shareText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_black));
        saveText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_black));
        editText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_black));
    }

    private void applyWhiteStyle() {
        // #77000000 is black with alpha 0x77, about 47% opaque, so the picture behind shows
        // through the bar.
        menuLayout.setBackgroundColor(Color.parseColor("#77000000"));
        background169.setVisibility(View.VISIBLE);

        backText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_white));
        shareText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_white));
        saveText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_white));
        editText.setTextColor(getResources().getColorStateList(R.color.selector_color_menu_white));
    }

    private void adjustMenuHeight() {
        // The cast needs the menu layout's parent to be a FrameLayout; the bar is made as tall as
        // the top margin from computeTopMarginPx.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        params.height = computeTopMarginPx(getContext());
        menuLayout.setLayoutParams(params);
        this.requestLayout();
    }

    @Override
    public boolean handleBackPress() {
        // The discard flag is synced before the base class handles the press, so every back press
        // requests a discard.
        recordDiscardFlag();

        return super.handleBackPress();
    }

    public final boolean isReadyForSave() {
        // Both parts are needed: a non-preview menu never accepts a path through saveToPath, and
        // neither does a preview one whose saveReady is false.
        return preview && saveReady;
    }

    protected void recordDiscardFlag() {
        // Writes the shared mode flags in place, then calls syncParams to push them.
        paramManager.getModeParams().getModeFlags().discardRequested = true;
        syncParams();
    }

    /**
     * Records the save flag first, so the shot is saved before closing the menu ends the capture.
     */
    protected void onSaveFinished() {
        recordSaveFlag();

        if (menuCloseListener != null) {
            menuCloseListener.onMenuClosed();
        }
    }

    protected void recordSaveFlag() {
        paramManager.getModeParams().getModeFlags().saveRequested = true;
        syncParams();
    }

    protected void recordEditFlag() {
        paramManager.getModeParams().getModeFlags().editRequested = true;
        syncParams();
    }

    public void performSave() {
        // A press rejected by ClickUtil.isClickable is dropped before anything is logged.
        if (!ClickUtil.isClickable()) {
            return;
        }

        AppLogger.debug("CaptureFrameMenu", "Perform save. animating=" + animating
                + ", share done=" + shareDone + ", edit done=" + editDone);
        // While a fade or the save animation runs, presses are ignored.
        if (animating) {
            return;
        }

        // After a share, the next save press closes the menu as a back press, which also records
        // the discard flag, and resets shareDone; shareDone is checked before editDone.
        if (shareDone) {
            // Perform back press
            handleBackPress();
            shareDone = false;
            return;
        }

        // After an edit the press backs out the same way and also strips every listener from the
        // save animation, so an earlier done task is detached.
        if (editDone) {
            // Perform back press
            handleBackPress();
            editDone = false;
            saveAnimation.removeAllAnimatorListeners();
            saveAnimation.removeAllUpdateListeners();
            return;
        }

        // A fresh save: the controls are locked and the animation runs with
        // FrameSaveAnimationDoneTask as its completion callback.
        setButtonsEnabled(false);
        playSaveAnimation(new FrameSaveAnimationDoneTask(this));
    }

    /**
     * In preview the sheet gets the share-closed task as its callback; otherwise it shares the path
     * stored by saveToPath.
     */
    protected void showShareSheet() {
        if (preview) {
            shareHelper.show(shareClosedCallback, new FrameShareDialogListener(this));
        } else {
            shareHelper.setPath(savedPath);
            shareHelper.show();
        }
    }

    /**
     * Built once per menu and reused for every preview share sheet.
     */
    private final Runnable shareClosedCallback = new FrameShareClosedTask(this);

    public final void setButtonsEnabled(boolean enabled) {
        // Locks save, back and share together; editButton keeps its state.
        saveAnimation.setEnabled(enabled);
        backButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
    }

    @Override
    protected void initViews() {
        // Inflates with this view as the parent, so the layout is attached directly to the menu.
        contentView = LayoutInflater.from(context).inflate(R.layout.menu_capture_frame_menus, this);

        menuLayout = contentView.findViewById(R.id.ll_menu);

        backButton = contentView.findViewById(R.id.iv_back);
        backText = contentView.findViewById(R.id.tv_back);

        shareButton = contentView.findViewById(R.id.iv_share);
        shareText = contentView.findViewById(R.id.tv_share);

        saveAnimation = contentView.findViewById(R.id.iv_save);
        saveText = contentView.findViewById(R.id.iv_save_text);

        editButton = contentView.findViewById(R.id.iv_edit);
        editText = contentView.findViewById(R.id.iv_edit_text);

        background169 = contentView.findViewById(R.id.iv_16_9_background);
        // Stays hidden until refreshUi chooses the white style for a 16:9 preview.
        background169.setVisibility(GONE);

        saveAnimation.setPreview(true);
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
        // The photo save animation plays at 3.2 times normal speed.
        saveAnimation.setSpeed(3.2f);

        // Attach listeners
        backButton.setOnClickListener(new FrameBackClickListener(this));
        saveAnimation.setOnClickListener(new FrameSaveClickListener(this));
        editButton.setOnClickListener(new FrameEditClickListener(this));
        shareButton.setOnClickListener(new FrameShareClickListener(this));

        // Refresh the UI
        refreshUi();
    }

    @Override
    public void hide(int duration) {
        // Hiding re-enables the controls that showAnimated turned off.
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
                .setListener(new FrameHideAnimatorListener(this))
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
        // Replaces any earlier animator listener; the wrapper carries the callback for this play
        // only.
        saveAnimation.setAnimatorListener(new FrameSaveAnimatorListener(this, callback));
        saveAnimation.playAnimation();
    }

    public boolean saveToPath(String path) {
        // The path is stored even when rejected, so a later non-preview showShareSheet still
        // shares it. Example: preview true and saveReady true gives true and clears saveReady, so
        // an immediate second call returns false.
        savedPath = path;
        if (isReadyForSave()) {
            animating = false;
            saveReady = false;
            // Posted to the share button's queue, so the task runs later on the UI thread with
            // savedPath and the share helper's path already set.
            shareButton.post(new FramePathReadyTask(this));
            shareHelper.setPath(path);
            return true;
        }

        return false;
    }

    @Override
    public void showAnimated(int duration) {
        if (camera != null) {
            camera.setControlsEnabled(false);
        }

        this.setVisibility(VISIBLE);
        refreshUi();

        animating = true;
        // hidden stays false and animating stays true until the show animator listener runs.
        hidden = false;
        this.setAlpha(0.0f);
        animate().alpha(1.0f).setDuration(duration)
                .setListener(new FrameShowAnimatorListener(this))
                .start();
    }

    @Override
    public void refreshUi() {
        if (paramManager == null) {
            return;
        }

        backButton.setImageResource(R.drawable.selector_camera_capture_shotback);
        editButton.setImageResource(R.drawable.selector_camera_capture_edit);
        shareButton.setImageResource(R.drawable.selector_camera_capture_share);
        // The save view is reset only when idle, so a refresh during the save animation does not
        // cut it off.
        if (!saveAnimation.isAnimating()) {
            saveAnimation.setStyle(1);
            saveAnimation.setImageResource(R.drawable.selector_camera_capture_save);
        }

        if (preview) {
            // An aspect of exactly 1.7777778F, the float for 16/9, gets the translucent white
            // style; any other preview aspect gets the black style.
            if (paramManager.getPreviewAspect() == 1.7777778F) {
                applyWhiteStyle();
            } else {
                applyBlackStyle();
            }
            // Only a preview bar is resized to the top margin; a non-preview bar keeps its layout
            // height.
            adjustMenuHeight();
        } else {
            applyBlackStyle();
        }
    }
}
