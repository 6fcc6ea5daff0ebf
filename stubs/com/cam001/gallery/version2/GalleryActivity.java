/*
 * Stand-in for the gallery library's screen (the library is not served): a grid of the device's
 * photos (and videos) from the media store, newest first. A tap opens the browse view of that item
 * with a confirm button, which hands the item to the run's result listener, and a share button
 * when sharing was enabled.
 */
package com.cam001.gallery.version2;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cam001.gallery.Gallery;
import com.cam001.gallery.OnResultListener;
import com.cam001.gallery.Property;
import com.cam001.gallery.data.PhotoInfo;
import com.sweet.selfie.makeuppro1.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryActivity extends FragmentActivity implements View.OnClickListener {
    private static final int REQUEST_RESULT = 0x6a1;
    static final int COLUMNS = 3;

    /**
     * True lists the media on a background thread on resume; false lists it at once, after which
     * it goes back to true.
     */
    protected boolean mRefreshASync = true;
    /**
     * Index in mImgList of the item shown in the browse view.
     */
    protected int mCurrIndex;
    protected List<PhotoInfo> mImgList = new ArrayList<>();

    private Property property;
    private GridAdapter adapter;
    private View browseView;
    private ImageView browseImage;
    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        property = Gallery.getCurrentProperty();
        setContentView(R.layout.activity_gallery_widgets);

        findViewById(R.id.top_back).setOnClickListener(this);
        RecyclerView grid = findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        adapter = new GridAdapter(this);
        grid.setAdapter(adapter);

        browseView = findViewById(R.id.gallery_browse);
        browseImage = findViewById(R.id.gallery_browse_image);
        confirmButton = findViewById(R.id.gallery_browse_confirm);
        TextView shareButton = findViewById(R.id.gallery_browse_share);
        if (property.getBrowseConfirmText() != 0) {
            confirmButton.setText(property.getBrowseConfirmText());
        }
        shareButton.setVisibility(property.getShareAction() != null ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRefreshASync) {
            new Thread(new LoadTask(this, getContentResolver(), property.listsVideos())).start();
        } else {
            mRefreshASync = true;
            showList(queryMedia(getContentResolver(), property.listsVideos()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            onBackPressed();
        } else if (id == R.id.gallery_browse_confirm) {
            onBrowseConfirm();
        } else if (id == R.id.gallery_browse_share) {
            onBrowseShareImg();
        }
    }

    @Override
    public void onBackPressed() {
        if (browseView.getVisibility() == View.VISIBLE) {
            browseView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Share tapped in the browse view: the share action's listener gets the current item and may
     * return an Intent to start.
     */
    protected void onBrowseShareImg() {
        PhotoInfo item = getCurrentItem();
        Property.Action action = property.getShareAction();
        if (item == null || action == null || action.getListener() == null) {
            return;
        }
        Intent intent = action.getListener().onResultAttached(item);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The result listener gets the current item. An Intent it returns is started and the gallery
     * stays; without one the gallery closes.
     */
    private void onBrowseConfirm() {
        PhotoInfo item = getCurrentItem();
        OnResultListener<PhotoInfo> listener = property.getResultListener();
        if (item == null) {
            return;
        }
        Intent intent = listener != null ? listener.onResultAttached(item) : null;
        if (intent != null) {
            startActivityForResult(intent, REQUEST_RESULT);
        } else {
            finish();
        }
    }

    final void openBrowse(int index) {
        mCurrIndex = index;
        browseView.setVisibility(View.VISIBLE);
        showBrowseItem();
    }

    private void showBrowseItem() {
        PhotoInfo item = getCurrentItem();
        if (item == null) {
            browseView.setVisibility(View.GONE);
            return;
        }
        Glide.with(this).load(item.getPath()).into(browseImage);
        // Only photos can be handed on; a video can still be shared.
        confirmButton.setVisibility(item.isVideo() ? View.GONE : View.VISIBLE);
    }

    private PhotoInfo getCurrentItem() {
        if (mCurrIndex < 0 || mCurrIndex >= mImgList.size()) {
            return null;
        }
        return mImgList.get(mCurrIndex);
    }

    final void showList(List<PhotoInfo> items) {
        if (isFinishing()) {
            return;
        }
        mImgList = items;
        adapter.notifyDataSetChanged();
        if (browseView.getVisibility() == View.VISIBLE) {
            showBrowseItem();
        }
    }

    /**
     * Photos, and videos when asked, newest first.
     */
    static List<PhotoInfo> queryMedia(ContentResolver resolver, boolean withVideos) {
        List<PhotoInfo> items = new ArrayList<>();
        queryInto(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
        if (withVideos) {
            queryInto(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
        }
        Collections.sort(items, new NewestFirst());
        return items;
    }

    private static void queryInto(ContentResolver resolver, Uri uri, boolean video, List<PhotoInfo> items) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = resolver.query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC")) {
            if (cursor == null) {
                return;
            }
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path != null) {
                    items.add(new PhotoInfo(path, cursor.getLong(dateColumn), video));
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the gallery stays empty.
        }
    }

    private static class NewestFirst implements Comparator<PhotoInfo> {
        @Override
        public int compare(PhotoInfo a, PhotoInfo b) {
            return Long.compare(b.getDateAdded(), a.getDateAdded());
        }
    }

    /**
     * Lists the media off the main thread and shows it on the main thread.
     */
    private static class LoadTask implements Runnable {
        private final GalleryActivity activity;
        private final ContentResolver resolver;
        private final boolean withVideos;

        LoadTask(GalleryActivity activity, ContentResolver resolver, boolean withVideos) {
            this.activity = activity;
            this.resolver = resolver;
            this.withVideos = withVideos;
        }

        @Override
        public void run() {
            final List<PhotoInfo> items = queryMedia(resolver, withVideos);
            activity.runOnUiThread(new ShowTask(activity, items));
        }
    }

    private static class ShowTask implements Runnable {
        private final GalleryActivity activity;
        private final List<PhotoInfo> items;

        ShowTask(GalleryActivity activity, List<PhotoInfo> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void run() {
            activity.showList(items);
        }
    }
}
