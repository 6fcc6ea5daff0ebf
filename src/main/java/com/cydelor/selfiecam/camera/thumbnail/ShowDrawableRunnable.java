/*
 * Shows a drawable in the owning loader's image view and makes the view visible.
 */
package com.cydelor.selfiecam.camera.thumbnail;

import android.graphics.drawable.Drawable;
import android.view.View;

class ShowDrawableRunnable implements Runnable {
    final ThumbnailLoader owner;
    final Drawable drawable;

    ShowDrawableRunnable(final ThumbnailLoader owner, final Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // A loader whose image view is gone is skipped silently.
        if(owner.imageView != null) {
            owner.imageView.setImageDrawable(drawable);
            owner.imageView.setVisibility(View.VISIBLE);
        }
    }
}
