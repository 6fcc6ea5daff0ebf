/*
 * Stand-in for the gallery library's entry point (the library is not served): a builder that
 * collects the run's settings and opens the given gallery activity, which lists the device's
 * photos (and videos) from the media store.
 */
package com.cam001.gallery;

import android.app.Activity;
import android.content.Intent;

import com.cam001.gallery.data.PhotoInfo;

public class Gallery {
    /**
     * Lists photos.
     */
    public static final int FLAG_IMAGE = 1;
    /**
     * Lists videos too.
     */
    public static final int FLAG_VIDEO = 16;

    /**
     * Settings of the gallery being shown; listeners cannot travel in an Intent.
     */
    private static Property current;

    private final Property property;

    private Gallery(int flags) {
        property = new Property(flags);
    }

    public static Gallery build(int flags) {
        return new Gallery(flags);
    }

    public Gallery listen(OnResultListener<PhotoInfo> listener) {
        property.resultListener = listener;
        return this;
    }

    public Gallery enableShare(Property.Action action) {
        property.shareAction = action;
        return this;
    }

    public Gallery overrideBrowseConfirm(Property.Action action) {
        property.browseConfirmAction = action;
        return this;
    }

    public void exec(Activity activity, Class<? extends Activity> galleryClass) {
        current = property;
        activity.startActivity(new Intent(activity, galleryClass));
    }

    /**
     * Settings of the last exec; a gallery opened without one lists photos only.
     */
    public static Property getCurrentProperty() {
        return current != null ? current : new Property(FLAG_IMAGE);
    }
}
