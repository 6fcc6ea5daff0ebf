/*
 * Backs the MediaStore authority in tests with an in-memory SQLite database that holds an images
 * table and a video table. install registers a new provider, whose onCreate makes both tables.
 * insert keeps only known columns, fills in a file path and a date, and returns the given URI with
 * the new row id. query narrows to one row when the URI ends in an id, and openFile uses query to
 * find a row's path and opens that file. add writes a file of a given size under DCIM and inserts
 * it through the content resolver, which reaches insert here.
 */
package com.cydelor.selfiecam;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The host's media store, which Robolectric lacks: images and videos in a table each, under the
 * "media" authority. An insert without _data gets a file in the shared folder of its relative_path
 * (as a device files it) and display_name, and date_added (seconds) defaults to now; files open by
 * row.
 */
public class HostMediaStore extends ContentProvider {

    /**
     * The only columns kept: insert drops any other key, and onCreate declares these, without
     * types, after _id in both tables.
     */
    private static final List<String> COLUMNS = Arrays.asList(MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.ORIENTATION);

    /**
     * Made with a null path, so the database lives in memory and each provider instance starts
     * empty.
     */
    private SQLiteDatabase db;

    /** Registers a fresh, empty media store for the running test. */
    public static void install() {
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A file of that size under DCIM, entered in the store with its date (seconds). */
    public static File add(Uri collection, String name, long bytes, long dateAdded) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly the asked size without writing content; only _data
            // and date_added go into the row, not the size column.
            out.setLength(bytes);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        // Once install has run, the resolver hands this insert to this class's insert, so the row
        // gets an id like any other.
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            // Both tables get the same columns; AUTOINCREMENT keeps row ids rising within each
            // table.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ", COLUMNS) + ")");
        }
        return true;
    }

    private static String table(Uri uri) {
        // Any URI with a path segment "video" maps to the video table and every other URI to
        // images, so .../video/media/5 reads from video.
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            if (COLUMNS.contains(key)) {
                // Every kept value is stored as a string.
                row.put(key, values.getAsString(key));
            }
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            // With no _data, the path is the shared folder named by relative_path, or Pictures,
            // plus display_name: relative_path "DCIM/Camera" and display_name "a.jpg" give
            // .../DCIM/Camera/a.jpg.
            String folder = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
            File file = new File(Environment.getExternalStoragePublicDirectory(folder),
                    row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            // Seconds, as the store's date_added counts them, not milliseconds.
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        // SQLiteDatabase.insert returns -1 when the row can't be added, and that -1 would then be
        // appended to the URI.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String last = uri.getLastPathSegment();
        // A URI ending in digits names one row: .../images/media/7 with selection "title=?"
        // becomes "_id=? AND (title=?)", and 7 is put ahead of the caller's arguments.
        if (last != null && last.matches("\\d+")) {
            selection = "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
            List<String> args = new ArrayList<>(Collections.singletonList(last));
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
            selectionArgs = args.toArray(new String[0]);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The app changes no entries. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports zero rows changed.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports zero rows deleted.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type is chosen only by table, so every row of a collection reports the same
        // wildcard type.
        return table(uri).equals("video") ? "video/*" : "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Found through query, so a URI ending in an id opens that row's file; without an id, the
        // first row of the table is used.
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            // Creates the missing folders so a write mode can make the file in a folder that
            // doesn't exist yet; parseMode turns strings such as "r" or "rw" into open flags.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
