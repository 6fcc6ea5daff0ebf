/*
 * Finds the newest image or video in external media storage and builds a Thumbnail for it.
 * findLatest asks for the newest row of each kind and compares their date-taken values. It then
 * hands the winning cursor to fillLatest, which stores the result in latest; findLatest returns
 * that field. It returns null when nothing is found or a query fails.
 */
package com.cydelor.selfiecam.camera.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

/**
 * Finds the latest media file in the media store.
 *
 */
public class LatestMediaFinder {

    private static final String[] IMAGE_MIME_TYPES = new String[] {
        "image/jpeg", "image/png",
        "image/x-ms-bmp", "image/gif",
        "image/raw", "image/vnd.wap.wbmp" };
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
    };
    /**
     * Column order matters: the code reads index 0 as the id, 1 as the orientation and 2 as the
     * date taken.
     */
    static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    private boolean found = false;
    private Thumbnail latest = null;
    private String lastPath = null;

    public LatestMediaFinder() {
    }

    public Thumbnail findLatest(final ContentResolver resolver) {
        Cursor cursor = null;
        Cursor videoCursor = null;

        try {
            Uri imageStore = Images.Media.EXTERNAL_CONTENT_URI;
            String sortOrder = Images.ImageColumns.DATE_ADDED + " DESC";
            // The "limit" parameter asks for only the first row of the newest-first ordering.
            Uri limitedImageStore =  imageStore.buildUpon().appendQueryParameter("limit", "1").build();

            // A failed image query leaves cursor null. The date then stays 0 and only the video
            // can win.
            try {
                cursor = Images.Media.query(resolver, limitedImageStore,
                        IMAGE_PROJECTION, null, null, sortOrder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Get image datetaken
            long imageDateTaken = 0L;
            if (cursor != null && cursor.moveToFirst()) {
                // Index 2 is DATE_TAKEN in both projections.
                imageDateTaken = cursor.getLong(2);
            }

            // Get video datetaken
            videoCursor = Images.Media.query(resolver,
                Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build(),
                VIDEO_PROJECTION, null, null, "date_added DESC");

            // Example: image taken at 1000 and video at 2000 gives the video. With equal dates the
            // image wins. With no video and an image date of 0, the method returns null.
            if (videoCursor != null && videoCursor.moveToFirst()) {
                long videoDateTaken = videoCursor.getLong(2);

                if (videoDateTaken > imageDateTaken) {
                    fillLatest(resolver, videoCursor, 1,
                            Video.Media.EXTERNAL_CONTENT_URI);
                    return latest;
                } else if(imageDateTaken != 0L) {
                    fillLatest(resolver, cursor, 0, imageStore);
                    return latest;
                }
            } else if (imageDateTaken != 0L) {
                fillLatest(resolver, cursor, 0, imageStore);
                return latest;
            }

            // Reached when a video exists but is not newer and no image date was found.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if(videoCursor != null) {
                videoCursor.close();
            }
        }
        return null;
    }

    // mediaType 0 is an image, 1 is a video
    protected void fillLatest(final ContentResolver resolver, final Cursor cursor,
            final int mediaType, final Uri base) {
        // An empty or null cursor clears latest, so the caller returns null.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            long id = cursor.getLong(0);
            int orientation = 0;
            if (mediaType == 0) {
                orientation = cursor.getInt(1);
            }
            // Only non-negative multiples of 90 are kept. For example, 270 stays 270, while 45 or
            // -90 become 0. Videos always get 0.
            if (orientation < 0 || (orientation % 90) != 0)
                orientation = 0;

            latest = new Thumbnail(resolver, id, toContentUri(id, base),  orientation, mediaType);
        } else {
            latest = null;
        }
    }

    /**
     * If baseUri already ends in a numeric id, it is returned unchanged. Otherwise the id is
     * appended. For example, a collection URI ending in "media" with id 42 gives ".../media/42".
     */
    public Uri toContentUri(long id , Uri baseUri) {
        try {
            ContentUris.parseId(baseUri);
            // This is already as content Uri
            return baseUri;
        } catch (NumberFormatException ex) {
            // The ID is not part of baseUri.
        }
        return ContentUris.withAppendedId(baseUri, id);
    }

}
