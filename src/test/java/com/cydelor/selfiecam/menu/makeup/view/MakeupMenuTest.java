/*
 * Drives the makeup panel in the camera and in the editor under Robolectric with PanelHost's rule,
 * and reads the outcome from the screen's parameter manager instead of from a view. In the camera,
 * a category row opens its sub list. The tapped item and the slider value land in the makeup array
 * and survive a full destroy and a fresh start. They are removed after the clear action is
 * confirmed. In the editor the same taps reach the EditView's own manager.
 */
package com.cydelor.selfiecam.menu.makeup.view;

import static com.cydelor.selfiecam.menu.PanelHost.open;
import static com.cydelor.selfiecam.menu.PanelHost.slide;
import static com.cydelor.selfiecam.menu.PanelHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.manager.ParamManager;
import com.cydelor.selfiecam.menu.PanelHost;
import com.cydelor.selfiecam.resource.bean.Makeup;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The makeup panel, from the camera's bottom menu and in the picture editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MakeupMenuTest {

    @Rule
    public final PanelHost host = new PanelHost();

    /** The makeup by type that the screen's parameter manager hands to its render view. */
    private static SparseArray<Makeup> makeupOf(Object owner, String manager) {
        // Reads a private field by its name through reflection, so renaming the manager field
        // breaks this at run time and not at compile time. The array is keyed by makeup type, and
        // the tests use key 0 for the lipstick and key 2 for the blush.
        return ReflectionHelpers.<ParamManager>getField(owner, manager).getModeParams().getMakeupParam().getParams();
    }

    /**
     * A tapped lipstick and its strength reach the camera view and come back after a restart;
     * clear, once confirmed, removes it.
     */
    @Test
    public void cameraMakeupIsAppliedRestoredAndCleared() {
        ActivityController<CameraActivity> camera = PanelHost.startCamera();
        View root = camera.get().getWindow().getDecorView();
        open(root, R.id.iv_makeup);
        // Four categories, and lipstick at category 0 lists four items with Berry at index 2.
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        open(root, R.id.rv_list, 0);
        RecyclerView items = root.findViewById(R.id.rv_sub_list);
        assertEquals(4, items.getAdapter().getItemCount());
        assertEquals("Berry", ((TextView) items.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_title)).getText().toString());
        tapRow(root, R.id.rv_sub_list, 2);
        // The slider value is a percentage: 30 reads back as a strength of 0.3.
        slide(root, 30);
        Makeup lipstick = makeupOf(camera.get(), "cameraManager").get(0);
        assertEquals("makeup/lipstick/Berry/m.png", lipstick.getImagePath());
        assertEquals(0.3f, lipstick.getStrength(), 1e-4f);

        // After a full teardown and a new controller, the lipstick can only come back from saved
        // state.
        camera.pause().stop().destroy();
        CameraActivity restarted = PanelHost.startCamera().get();
        lipstick = makeupOf(restarted, "cameraManager").get(0);
        assertEquals("makeup/lipstick/Berry/m.png", lipstick.getImagePath());
        assertEquals(0.3f, lipstick.getStrength(), 1e-4f);

        root = restarted.getWindow().getDecorView();
        open(root, R.id.iv_makeup);
        root.findViewById(R.id.tv_clear).performClick();
        // The clear goes through a confirmation dialog, answered here through PanelHost, before
        // the lipstick key is read again.
        PanelHost.confirm(restarted, "clear");
        // SparseArray.get returns null for a key with no entry, so null means the lipstick was
        // removed.
        assertNull(makeupOf(restarted, "cameraManager").get(0));
    }

    /** In the editor a tapped blush reaches the picture's EditView. */
    @Test
    public void editorMakeupReachesEditView() throws Exception {
        View root = PanelHost.startEditor();
        // Main menu index 1 opens makeup; category 1 and item 1 give the Pink blush, which is
        // stored under key 2.
        open(root, R.id.view_main_menu, 1);
        open(root, R.id.rv_list, 1);
        tapRow(root, R.id.rv_sub_list, 1);
        // Lets the apply work finish before the manager is read.
        AppHost.settle(100);
        assertEquals("makeup/blush/Pink/m.png", makeupOf(PanelHost.editViewIn(root), "paramManager").get(2).getImagePath());
    }
}
