/*
 * Robolectric tests of the beauty panel in the camera and in the editor; PanelHost sets up the
 * device before each test and clears the saved beauty state after it. Each test opens the panel,
 * taps the eye row and moves the shared strength bar to 90. It then reads the level back from the
 * view that renders, CameraView in the camera or EditView in the editor. The camera test also
 * checks the row's change mark and the confirmed reset.
 */
package com.cydelor.selfiecam.menu.beauty;

import static com.cydelor.selfiecam.menu.PanelHost.open;
import static com.cydelor.selfiecam.menu.PanelHost.slide;
import static com.cydelor.selfiecam.menu.PanelHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.render.CameraView;
import com.cydelor.selfiecam.menu.PanelHost;
import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The beauty panel, from the camera's bottom menu and in the picture editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BeautyMenuTest {

    /** Row 3 of the panel: eye enlarging, function id 4. */
    private static final int EYES_ROW = 3;

    @Rule
    public final PanelHost host = new PanelHost();

    /**
     * Index 3 of getCompoundDrawables is the bottom drawable, used here as the change mark:
     * non-null after a change, null after a reset.
     */
    private static Object changeMark(View root) {
        RecyclerView list = root.findViewById(R.id.rv_beauty_list);
        TextView name = list.findViewHolderForAdapterPosition(EYES_ROW).itemView.findViewById(R.id.tv_beauty_name);
        return name.getCompoundDrawables()[3];
    }

    /**
     * A function's slider sets its level in the camera view and marks it changed; the reset row
     * asks first, then puts back the defaults.
     */
    @Test
    public void cameraSliderSetsLevelAndResetRestoresDefaults() {
        CameraActivity camera = PanelHost.startCamera().get();
        View root = camera.getWindow().getDecorView();
        // The level object is read once and checked after every step, so the camera view must
        // update this same instance.
        FacialShapeLevel level = ((CameraView) root.findViewById(R.id.view_camera)).getFacialShapeStrength();
        open(root, R.id.iv_beauty);
        tapRow(root, R.id.rv_beauty_list, EYES_ROW);
        // Progress 90 is expected to give a level of 0.9, that is progress divided by 100.
        slide(root, 90);
        assertEquals(0.9f, level.getEyeenlargeLevel(), 1e-4f);
        assertNotNull(changeMark(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_reset).getVisibility());

        root.findViewById(R.id.ll_reset).performClick();
        // Reset first shows a dialog tagged "reset"; only the yes answer restores the defaults.
        PanelHost.confirm(camera, "reset");
        // Both the changed function (4) and an untouched one (1) must equal their dark defaults.
        assertEquals(BeautyDefaults.getNormalizedDarkDefault(4), level.getEyeenlargeLevel(), 1e-4f);
        assertEquals(BeautyDefaults.getNormalizedDarkDefault(1), level.getBeautystrength(), 1e-4f);
        assertNull(changeMark(root));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_reset).getVisibility());
    }

    /** In the editor the slider sets the level in the picture's EditView. */
    @Test
    public void editorSliderReachesEditView() throws Exception {
        View root = PanelHost.startEditor();
        // Position 2 of the editor's main menu opens the beauty panel.
        open(root, R.id.view_main_menu, 2);
        tapRow(root, R.id.rv_beauty_list, EYES_ROW);
        slide(root, 90);
        assertEquals(0.9f, PanelHost.editViewIn(root).getFacialShapeStrength().getEyeenlargeLevel(), 1e-4f);
    }
}
