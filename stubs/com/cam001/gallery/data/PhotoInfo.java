/*
 * Stand-in for the gallery library's media item (the library is not served): one photo or video
 * of the media store.
 */
package com.cam001.gallery.data;

public class PhotoInfo {
    /**
     * Path of the file.
     */
    public String _data;
    private final long dateAdded;
    private final boolean video;

    public PhotoInfo(String path, long dateAdded, boolean video) {
        this._data = path;
        this.dateAdded = dateAdded;
        this.video = video;
    }

    public String getPath() {
        return _data;
    }

    /**
     * Seconds since the epoch at which the media store got the file.
     */
    public long getDateAdded() {
        return dateAdded;
    }

    public boolean isVideo() {
        return video;
    }
}
