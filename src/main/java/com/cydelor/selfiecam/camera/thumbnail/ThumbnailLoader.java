package com.cydelor.selfiecam.camera.thumbnail;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Shows the newest photo or video as a round thumbnail in the album button and remembers which
 * media it shows. Without media the button keeps the placeholder its menu sets.
 */
public class ThumbnailLoader {
    private final Resources resources;
    ImageView imageView;
    private Uri currentUri;
    private Bitmap currentBitmap;

    /**
     * The resolver is not kept: the bitmaps arrive already decoded by LatestMediaFinder.
     */
    public ThumbnailLoader(Resources resources, ImageView imageView, ContentResolver resolver) {
        this.resources = resources;
        this.imageView = imageView;
    }

    public void bindView(ImageView imageView) {
        this.imageView = imageView;
    }

    public Uri getCurrentUri() {
        return currentUri;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /**
     * A null uri or bitmap forgets the current media and leaves the image to the placeholder. The
     * drawable is set on the UI thread; with animate it fades in.
     */
    public void show(Uri uri, Bitmap bitmap, boolean animate) {
        if (uri == null || bitmap == null) {
            currentUri = null;
            currentBitmap = null;
            return;
        }
        currentUri = uri;
        currentBitmap = bitmap;
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        drawable.setCircular(true);
        if (animate) {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(200).start();
        }
        imageView.post(new ShowDrawableRunnable(this, drawable));
    }
}
