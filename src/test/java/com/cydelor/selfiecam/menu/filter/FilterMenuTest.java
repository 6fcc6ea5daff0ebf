package com.cydelor.selfiecam.menu.filter;

import static com.cydelor.selfiecam.menu.PanelHost.open;
import static com.cydelor.selfiecam.menu.PanelHost.slide;
import static com.cydelor.selfiecam.menu.PanelHost.tapRow;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.render.CameraView;
import com.cydelor.selfiecam.edit.EditView;
import com.cydelor.selfiecam.menu.PanelHost;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The filter panel, from the camera's bottom menu and in the picture editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterMenuTest {

    @Rule
    public final PanelHost host = new PanelHost();

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 15, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
        AppHost.settle(50);
    }

    private static String pathOf(Object filter) {
        return ((FilterWrapper) filter).getPath();
    }

    /**
     * The panel lists the shipped groups and filters; a tapped filter and the strength bar reach
     * the camera view; a swipe moves to the next filter and shows its name; the choice and its
     * strength come back after a restart.
     */
    @Test
    public void cameraFilterIsAppliedSwipedAndRestored() {
        ActivityController<CameraActivity> camera = PanelHost.startCamera();
        View root = camera.get().getWindow().getDecorView();
        CameraView view = root.findViewById(R.id.view_camera);
        open(root, R.id.iv_filter);
        RecyclerView groups = root.findViewById(R.id.filter_groups);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("Film", ((TextView) groups.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_title)).getText().toString());
        assertEquals(6, ((RecyclerView) root.findViewById(R.id.filters)).getAdapter().getItemCount());

        tapRow(root, R.id.filters, 4);
        assertEquals("filters/Film/2", pathOf(view.getFilter()));
        slide(root, 80);
        assertEquals(0.8f, view.getFilterStrength(), 1e-4f);

        View touch = root.findViewById(R.id.view_touch);
        swipe(touch, 600, 100);
        assertEquals("filters/Film/3", pathOf(view.getFilter()));
        assertEquals("Film3", ((TextView) root.findViewById(R.id.tv_center_hint)).getText().toString());
        swipe(touch, 100, 600);
        assertEquals("filters/Film/2", pathOf(view.getFilter()));

        camera.pause().stop().destroy();
        view = PanelHost.startCamera().get().findViewById(R.id.view_camera);
        assertEquals("filters/Film/2", pathOf(view.getFilter()));
        assertEquals(0.8f, view.getFilterStrength(), 1e-4f);
    }

    /**
     * In the editor, which opens on the filter panel, a tapped filter and its strength reach the
     * picture's EditView; back on the panel from another one, the row and the strength bar show
     * them again.
     */
    @Test
    public void editorFilterReachesEditView() throws Exception {
        View root = PanelHost.startEditor();
        tapRow(root, R.id.filters, 3);
        slide(root, 70);
        EditView editView = PanelHost.editViewIn(root);
        assertEquals("filters/Film/1", pathOf(editView.getFilter()));
        assertEquals(0.7f, editView.getFilterStrength(), 1e-4f);

        open(root, R.id.view_main_menu, 2);
        open(root, R.id.view_main_menu, 0);
        RecyclerView filters = root.findViewById(R.id.filters);
        assertEquals(View.VISIBLE, filters.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.iv_selected).getVisibility());
        SeekBar bar = root.findViewById(R.id.seekbar);
        assertEquals(70, bar.getProgress());
        assertEquals(View.VISIBLE, ((View) bar.getParent().getParent()).getVisibility());
    }
}
