/*
 * Opens PicEditActivity through EditorHost on a generated JPEG, either as the camera's review
 * ("camera") or as a gallery pick (no "from"), and uses it as a user would. The tests cover a
 * filter enabling Save and the saved file reaching the MediaStore, back with its confirm dialog,
 * and missing or empty files. They also cover switching the main menu's tabs, the compare button
 * and the virtual background panel's cancel and save. Helpers locate the filter list, the current
 * sub-menu and the overlay that compare fills. The main looper is settled until the editor's
 * threads finish before each check.
 */
package com.cydelor.selfiecam.edit;

import static com.cydelor.selfiecam.AppHost.settleUntil;
import static com.cydelor.selfiecam.edit.EditorHost.open;
import static com.cydelor.selfiecam.edit.EditorHost.photo;
import static com.cydelor.selfiecam.edit.EditorHost.tab;
import static com.cydelor.selfiecam.edit.EditorHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.CourseActivity;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.cydelor.selfiecam.menu.PanelHost;
import com.cydelor.selfiecam.menu.beauty.BeautyMenu;
import com.cydelor.selfiecam.menu.filter.FilterMenu;
import com.cydelor.selfiecam.menu.makeup.view.MakeupMenu;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The picture editor as the photo review and the gallery open it: panels, compare, save, exit,
 * a file it cannot open, and the virtual background panel's hand-over to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PicEditActivityTest {

    private static void pickFilter(PicEditActivity editor) {
        RecyclerView filters = editor.findViewById(R.id.filters);
        // The filter list fills asynchronously, so this waits up to 10 s for a second item before
        // clicking it.
        settleUntil(() -> filters.getChildCount() > 1, 10000);
        filters.getChildAt(1).performClick();
        AppHost.settle(200);
    }

    private static View subMenu(PicEditActivity editor) {
        // The first child of the sub-menu container is the panel now shown, and its class tells
        // which tab is active.
        return ((android.view.ViewGroup) editor.findViewById(R.id.fl_sub_menu)).getChildAt(0);
    }

    @Test
    public void filterSavedFromGalleryPickGoesToMediaStoreAndReturnsPath() throws Exception {
        // External storage must be mounted for the save to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PicEditActivity editor = open(photo(400, 600).getPath(), null);
        View save = editor.findViewById(R.id.tv_save);
        // Save starts disabled because an unchanged picture has nothing to save.
        assertFalse(save.isEnabled());

        pickFilter(editor);
        assertTrue("a filter enables Save", save.isEnabled());
        save.performClick();
        // Saving finishes the activity, possibly after background work, so the test settles for up
        // to 10 s.
        settleUntil(editor::isFinishing, 10000);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent carries the saved path, and a non-empty file shows data was written.
        File saved = new File(shadowOf(editor).getResultIntent().getStringExtra("path"));
        assertTrue(saved.getPath(), saved.length() > 0);
        // The query has no filter, so the first row is expected to be this save's file.
        try (Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(saved.getName(), row.getString(0));
        }
    }

    @Test
    public void backAsksAndConfirmLeavesCanceled() throws Exception {
        PicEditActivity editor = open(photo(400, 600).getPath(), "camera");
        editor.onBackPressed();
        // Back opens a dialog tagged "exit", and confirming it leaves the editor.
        PanelHost.confirm(editor, "exit");

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void missingOrEmptyFileToastsAndCancels() throws Exception {
        File empty = photo(1, 1);
        // Truncating the generated file to zero bytes gives the empty-file case.
        new java.io.FileOutputStream(empty).close();
        String[][] cases = {{"/no/such/photo.jpg", "The picture no longer exists."},
                {empty.getPath(), "The picture file is empty."}};
        for (String[] c : cases) {
            PicEditActivity editor = open(c[0], null);
            assertTrue(c[0], editor.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
            // Each case finishes canceled with its own toast, checked case by case as the latest
            // toast.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tabsSwitchPanelsAndFaceAnimationPlaysOnLoad() throws Exception {
        PicEditActivity editor = open(photo(400, 600).getPath(), "camera");
        // The face animation shows once the picture has loaded.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_face_animation).getVisibility());
        assertTrue(subMenu(editor) instanceof FilterMenu);
        View overlay = overlay(editor);
        RecyclerView tabs = editor.findViewById(R.id.view_main_menu);
        // Keeps the filter tab's item view so its selection look can be checked after switching
        // away.
        MainMenuItem filterTab = tabs.findViewHolderForAdapterPosition(EditorHost.TAB_FILTER).itemView.findViewById(R.id.view_item);

        tab(editor, EditorHost.TAB_MAKEUP);
        // 500 ms lets the deselect animation bring the background alpha to 0.
        CameraScreen.idle(500);
        assertEquals("the filter tab no longer looks selected", 0, filterTab.background.getAlpha());
        assertTrue(subMenu(editor) instanceof MakeupMenu);
        tab(editor, EditorHost.TAB_BEAUTY);
        assertTrue(subMenu(editor) instanceof BeautyMenu);
        tab(editor, EditorHost.TAB_FILTER);
        assertTrue(subMenu(editor) instanceof FilterMenu);
        // Switching tabs alone leaves Save disabled.
        assertFalse("switching alone changes nothing", editor.findViewById(R.id.tv_save).isEnabled());
        // The view's bounds moved without a change of size: the picture is fitted again to it.
        editor.renderView.fitSurface(editor.renderView.getWidth(), editor.renderView.getHeight());
        // The same instance shows that fitSurface with an unchanged size keeps the picture's views
        // instead of rebuilding them.
        assertSame("the same size keeps the picture's views", overlay, overlay(editor));
    }

    private static View overlay(PicEditActivity editor) {
        // The second child of the render view's first child is the ImageView that compare shows.
        return ((android.view.ViewGroup) editor.renderView.getChildAt(0)).getChildAt(1);
    }

    /** Holds compare: the picture as it is now shows, without effects, until it is let go. */
    private static void holdCompare(PicEditActivity editor) {
        View compare = editor.findViewById(R.id.iv_compare);
        // A touch down at (1, 1), inside the button, starts the hold.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        ImageView overlay = (ImageView) overlay(editor);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // The overlay shows the origin bitmap itself, the same object, and that bitmap must not be
        // recycled.
        assertSame(editor.renderView.getOrigin(), shown);
        assertFalse(shown.isRecycled());
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        // Releasing hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    /**
     * The virtual background panel: course, cancel, save; held compare shows the picture without
     * effects, also once the virtual result replaced it.
     */
    @Test
    public void virtualPanelCourseCancelAndSave() throws Exception {
        PicEditActivity editor = open(photo(400, 600).getPath(), "camera");
        // Kept so that cancel and save can be compared by identity.
        Bitmap before = editor.renderView.getOrigin();
        holdCompare(editor);

        tab(editor, EditorHost.TAB_VIRTUAL);
        editor.findViewById(R.id.iv_course).performClick();
        Intent course = shadowOf(editor).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        // The getter defaults to true, so false shows the editor passed isAuto as false.
        assertFalse(course.getBooleanExtra("isAuto", true));

        // Back inside the panel cancels it, and the test waits until the panel view is removed.
        editor.onBackPressed();
        settleUntil(() -> editor.findViewById(R.id.virtual_menu) == null, 10000);
        assertSame("cancel drops the result", before, editor.renderView.getOrigin());
        assertFalse(editor.findViewById(R.id.tv_save).isEnabled());

        tab(editor, EditorHost.TAB_VIRTUAL);
        assertNotNull(editor.findViewById(R.id.virtual_menu));
        editor.findViewById(R.id.iv_save).performClick();
        settleUntil(() -> editor.findViewById(R.id.virtual_menu) == null, 10000);
        Bitmap after = editor.renderView.getOrigin();
        // Save swaps in a new bitmap with the same size as the original.
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        assertTrue(editor.findViewById(R.id.tv_save).isEnabled());
        holdCompare(editor);

        editor.onBackPressed();
        AppHost.settle(100);
        // With the panel closed, back opens the exit dialog again.
        assertNotNull("back works again", editor.getSupportFragmentManager().findFragmentByTag("exit"));
    }
}
