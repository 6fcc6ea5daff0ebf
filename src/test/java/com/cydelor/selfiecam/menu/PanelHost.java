package com.cydelor.selfiecam.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.edit.EditView;
import com.cydelor.selfiecam.edit.EditorHost;
import com.sweet.selfie.makeuppro1.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * What the panel tests do as the user: start the camera from the launcher or the editor on a
 * photo, open a panel, tap rows, move the strength bar and answer dialogs. As a rule, it does the
 * host's part before each test (cameras, granted permissions) and forgets the camera's saved
 * filter, beauty and makeup after it, since CameraSettings is one instance for the whole run.
 */
public final class PanelHost extends ExternalResource {

    @Override
    protected void before() throws Exception {
        AppHost.setUpDevice(RuntimeEnvironment.getApplication(), "");
    }

    @Override
    protected void after() {
        CameraSettings.getInstance().setLastFilterPath(":0.0");
        CameraSettings.getInstance().setBeautyParameter("");
        CameraSettings.getInstance().setMakeupParameter("[]");
    }

    /** The camera as the launcher starts it, given time to load its saved state. */
    public static ActivityController<CameraActivity> startCamera() {
        ActivityController<CameraActivity> camera = CameraScreen.start().controller;
        AppHost.settle(200);
        return camera;
    }

    /** The editor from the camera on a fresh JPEG; its window, with the first panel (filter) shown. */
    public static View startEditor() throws IOException {
        View root = EditorHost.open(EditorHost.photo(64, 48).getPath(), "camera").getWindow().getDecorView();
        AppHost.drawFrames(root, 500);
        return root;
    }

    /** Taps a bottom-menu item and lets its panel play in. */
    public static void open(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.drawFrames(root, 600);
    }

    /** Taps a row that opens a list (an editor tab, a makeup type) and lets the list play in. */
    public static void open(View root, int listId, int position) {
        tapRow(root, listId, position);
        AppHost.drawFrames(root, 600);
    }

    public static void tapRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.drawFrames(root, 100);
    }

    /** Moves the shared strength bar. */
    public static void slide(View root, int progress) {
        ((SeekBar) root.findViewById(R.id.seekbar)).setProgress(progress);
        AppHost.settle(100);
    }

    /** Answers yes in the dialog shown under the tag. */
    public static void confirm(FragmentActivity activity, String tag) {
        AppHost.settle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.requireView().findViewById(R.id.tv_dialog_yes).performClick();
        AppHost.settle(100);
    }

    public static EditView editViewIn(View root) {
        ViewGroup layout = root.findViewById(R.id.view_render_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditView) {
                return (EditView) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no EditView");
    }
}
