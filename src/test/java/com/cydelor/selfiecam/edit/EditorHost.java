package com.cydelor.selfiecam.edit;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.sweet.selfie.makeuppro1.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the editor tests do as the user: a photo on the device, the editor opened on it as the photo
 * review ("from" camera) or a gallery pick (no "from") opens it, the main menu's tabs, touches,
 * and waiting while the editor's own threads work.
 */
public final class EditorHost {

    /** Main menu tabs, in the order the menu shows them. */
    public static final int TAB_FILTER = 0;
    public static final int TAB_MAKEUP = 1;
    public static final int TAB_BEAUTY = 2;
    public static final int TAB_VIRTUAL = 3;
    public static final int TAB_ATMOSPHERE = 4;

    private EditorHost() {
    }

    /** A JPEG of the given size in the app's cache. */
    public static File photo(int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The editor on path, as Android starts it, once it has loaded the picture or given up. */
    public static PicEditActivity open(String path, String from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PicEditActivity.class).putExtra("path", path);
        if (from != null) {
            intent.putExtra("from", from);
        }
        ActivityController<PicEditActivity> controller = Robolectric.buildActivity(PicEditActivity.class, intent).setup();
        PicEditActivity editor = controller.get();
        AppHost.settleUntil(() -> editor.isFinishing() || editor.renderView.getOrigin() != null, 10000);
        AppHost.settle(200);
        return editor;
    }

    private static long lastVirtualTap;

    /**
     * Taps a main menu tab. The virtual background and atmosphere tabs are taken only more than a
     * second (of real time) after the last, so a second tap waits for that; it then waits until
     * their panel has slid in.
     */
    public static void tab(PicEditActivity editor, int index) {
        boolean sliding = index == TAB_VIRTUAL || index == TAB_ATMOSPHERE;
        if (sliding) {
            AppHost.settle(Math.max(0, lastVirtualTap + 1001 - System.currentTimeMillis()));
        }
        RecyclerView menu = editor.findViewById(R.id.view_main_menu);
        menu.findViewHolderForAdapterPosition(index).itemView.performClick();
        if (sliding) {
            // Taken after the click, so it is never earlier than the editor's own click time.
            lastVirtualTap = System.currentTimeMillis();
            int panel = index == TAB_VIRTUAL ? R.id.virtual_menu : R.id.atmosphere_menu;
            AppHost.settleUntil(() -> editor.findViewById(panel) != null && !editor.uninterruptible, 10000);
        }
        AppHost.settle(200);
    }

    /** A touch of one or more fingers (pointer ids 0, 1, ...), given as x, y pairs. */
    public static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
