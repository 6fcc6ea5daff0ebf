/*
 * Holds a media item's id, content URI and a micro-size thumbnail bitmap. The bitmap is loaded
 * once in the constructor, so building the object does blocking media-store reads.
 */
package com.cydelor.selfiecam.camera.thumbnail;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cydelor.common.utils.bitmap.BitmapUtil;

/**
 * Media file thumbnail.
 */
public class Thumbnail {

    protected ContentResolver resolver;
    protected long mediaId;
    protected Uri uri;
    protected String path = null;
    private Bitmap  bitmap;
    private int orientation;

    public Thumbnail(final ContentResolver resolver, final long mediaId, final Uri uri,
                     final int orientation, final int mediaType) {
        this.resolver = resolver;
        this.mediaId = mediaId;
        this.uri = uri;
        this.orientation = orientation;

        // Called from the constructor, so path still holds its null initializer at this point.
        loadThumbnail(mediaType);
    }

    // mediaType 0 or 2 is an image, 1 is a video
    private void loadThumbnail(int mediaType) {
        // Any mediaType other than 0, 1 or 2 leaves bitmap null.
        if (mediaType == 0
                || mediaType == 2) {
            if (path != null) {
                bitmap = ThumbnailUtils.createThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                if (bitmap != null) {
                    bitmap = BitmapUtil.rotateBitmap(bitmap, orientation);
                }
                return;
            }

            try {
                // Load the thumbnail from the media store.
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                if (bitmap != null) {
                    bitmap =  BitmapUtil.rotateBitmap(bitmap, orientation);
                }
            } catch (Exception e) {
            }
        } else if (mediaType == 1) {
            // Video thumbnails are not rotated, and a failure here is not caught.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Returns null when no thumbnail could be loaded.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
