/*
 * Viewer form of the capture-picture menu, built with no context, params or preview. It hides the
 * text field, runs the save animation at double speed with it disabled, and steps back once saving
 * ends. When hidden, it slides down and hands the end runnable to its own hide listener.
 */
package com.cydelor.selfiecam.menu.capturepicture;

import android.view.View;

public class PictureViewerMenu extends CapturePictureMenu {

    protected PictureViewerMenu() {
        super(null, null, false);
    }

    @Override
    protected void onSaveFinished() {
        // Back is pressed only when the save animation has already finished; otherwise this
        // callback does nothing.
        if (saveAnimation.isFinished()) {
            handleBackPress();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        saveAnimation.setPreview(false);
        editText.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // contentView can still be null after the parent sets up its listeners; in that case the
        // edit flag and the animation settings stay untouched.
        if (contentView == null) {
            return;
        }
        editDone = false;
        saveAnimation.setSpeed(2);
        saveAnimation.setEnabled(false);
    }

    /**
     * Slides the viewer down out of sight.
     *
     * @param duration duration of animation in millisecond
     * @param end runnable handed to the hide listener
     */
    @Override
    public void hideAnimated(int duration, Runnable end) {
        animating = true;
        animate().translationY(getHeight())
                .setDuration(duration)
                .setListener(new PictureHideListener(this, end))
                .start();
    }
}
