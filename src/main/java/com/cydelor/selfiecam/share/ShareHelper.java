package com.cydelor.selfiecam.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.settings.rating.RatingManager;

import java.io.File;
import java.util.Locale;

/**
 * Shares a saved picture or video through the system share sheet (an ACTION_SEND chooser). The sheet
 * counts as showing until the activity is in front again.
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    final Activity activity;
    private final ShareReturnWatcher watcher = new ShareReturnWatcher(this);
    private String path;
    private boolean showing;
    private Runnable onClosed;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param path the saved picture or video to share
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setImagePath(String path) {
        setPath(path);
    }

    public void show() {
        show(null, null);
    }

    /**
     * Opens the share sheet for the path.
     *
     * @param onClosed run when the sheet has closed and the activity is in front again
     * @param listener told whether the sheet could be opened
     */
    public void show(Runnable onClosed, OnShareListener listener) {
        boolean started = startChooser();
        if (started) {
            RatingManager.getInstance().incrementShareCount();
            this.onClosed = onClosed;
            showing = true;
            activity.getApplication().registerActivityLifecycleCallbacks(watcher);
        }
        if (listener != null) {
            listener.onShareStarted(started);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Forgets the open sheet; its closing runs nothing any more.
     */
    public void dismiss() {
        if (showing) {
            showing = false;
            onClosed = null;
            activity.getApplication().unregisterActivityLifecycleCallbacks(watcher);
        }
    }

    final void onActivityBack() {
        Runnable closed = onClosed;
        dismiss();
        if (closed != null) {
            closed.run();
        }
    }

    private boolean startChooser() {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            AppLogger.debug(TAG, "nothing to share at " + path);
            return false;
        }
        String type = getMimeType();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type);
        send.putExtra(Intent.EXTRA_STREAM, getContentUri(type.startsWith("video")));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(send, null));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            AppLogger.debug(TAG, "cannot share " + path + ": " + e);
            return false;
        }
    }

    private String getMimeType() {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (type == null) {
            type = path.toLowerCase(Locale.US).endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        }
        return type;
    }

    /**
     * The media store entry of the saved file (the camera adds every saved file there), or the file
     * itself when it has none.
     */
    private Uri getContentUri(boolean video) {
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor cursor = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            AppLogger.debug(TAG, "media store lookup failed: " + e);
        }
        return Uri.fromFile(new File(path));
    }

    public interface OnShareListener {
        /**
         * @param started false when there was nothing to share or no app to share with
         */
        void onShareStarted(boolean started);
    }
}
