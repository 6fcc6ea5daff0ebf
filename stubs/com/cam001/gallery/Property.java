/*
 * Stand-in for the gallery library's settings of one gallery run (the library is not served).
 */
package com.cam001.gallery;

import com.cam001.gallery.data.PhotoInfo;

public class Property {
    private final int flags;
    OnResultListener<PhotoInfo> resultListener;
    Action shareAction;
    Action browseConfirmAction;

    Property(int flags) {
        this.flags = flags;
    }

    /**
     * Videos are listed with the photos when the build flags hold Gallery.FLAG_VIDEO.
     */
    public boolean listsVideos() {
        return (flags & Gallery.FLAG_VIDEO) != 0;
    }

    /**
     * Receives the item confirmed in the browse view; may be null.
     */
    public OnResultListener<PhotoInfo> getResultListener() {
        return resultListener;
    }

    /**
     * The browse view's share button shows only when sharing was enabled.
     */
    public Action getShareAction() {
        return shareAction;
    }

    /**
     * Label of the browse view's confirm button, or 0 for the library's own.
     */
    public int getBrowseConfirmText() {
        return browseConfirmAction == null ? 0 : browseConfirmAction.textRes;
    }

    /**
     * A button's behaviour: a listener to hand the current item to, or a label.
     */
    public static class Action {
        final OnResultListener<PhotoInfo> listener;
        final int textRes;

        public Action(OnResultListener<PhotoInfo> listener) {
            this.listener = listener;
            this.textRes = 0;
        }

        public Action(int textRes) {
            this.listener = null;
            this.textRes = textRes;
        }

        public OnResultListener<PhotoInfo> getListener() {
            return listener;
        }
    }
}
