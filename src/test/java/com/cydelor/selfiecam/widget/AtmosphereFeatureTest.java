package com.cydelor.selfiecam.widget;

import static com.cydelor.selfiecam.edit.EditorHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.render.param.ParamFilter;
import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.edit.EditRenderView;
import com.cydelor.selfiecam.edit.EditorHost;
import com.cydelor.selfiecam.edit.PicEditActivity;
import com.cydelor.selfiecam.menu.atmosphere.AtmospherePanel;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The atmosphere effect in the picture editor: placed, moved by touch, taken away, kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AtmosphereFeatureTest {

    /** The shipped category's second effect, placed by its config: x -0.2, y 0.2, scale 0.8, 15°. */
    private static AtmosphereFeature applyStars2(PicEditActivity editor) {
        RecyclerView list = AtmospherePanel.list(editor);
        AtmospherePanel.tap(list, "Stars");
        AppHost.settle(100);
        AtmospherePanel.tap(list, "Stars2");
        AppHost.settle(100);
        return editor.findViewById(R.id.view_atmosphere);
    }

    @Test
    public void appliedEffectFollowsDragScalesTurnsAndNoneRemovesIt() throws Exception {
        PicEditActivity editor = AtmospherePanel.open();
        AtmosphereFeature feature = applyStars2(editor);
        ParamFilter placed = feature.renderParam;
        assertTrue(placed.lutPath, placed.lutPath.endsWith("atmosphere/Stars/2/m.png"));
        assertEquals(-0.2f, placed.transX, 1e-4f);
        assertEquals(0.2f, placed.transY, 1e-4f);

        // One finger, right and down by a tenth of the picture: x grows and y (upwards) falls, by
        // 0.6 (the gesture's rate) x 4 (quarters of the picture) x 0.1.
        View overlay = feature.getChildAt(feature.getChildCount() - 1);
        float dx = overlay.getWidth() / 10f;
        float dy = overlay.getHeight() / 10f;
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2);
        touch(overlay, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(overlay, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
        assertEquals(0.04f, placed.transX, 1e-3f);
        assertEquals(-0.04f, placed.transY, 1e-3f);
        assertEquals(0.8f, placed.scale, 1e-4f);
        assertEquals(15f, placed.rotate, 1e-4f);

        // Two fingers drawn apart and turned: larger and turned, where it was.
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 100, 300, 200);
        touch(overlay, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(String.valueOf(placed.scale), placed.scale > 0.9f);
        assertNotEquals(15f, placed.rotate, 1e-4f);
        assertEquals(0.04f, placed.transX, 1e-3f);

        // Both fingers drawn apart by the same amount: their moves cancel out, yet it grows.
        float scale = placed.scale;
        touch(overlay, MotionEvent.ACTION_DOWN, 200, 200);
        touch(overlay, MotionEvent.ACTION_MOVE, 150, 200, 250, 200);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 200, 300, 200);
        touch(overlay, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(scale + 0.2f, placed.scale, 1e-3f);

        // The second finger turns up to the level left of the first: a turn of under 6 degrees.
        float angle = placed.rotate;
        touch(overlay, MotionEvent.ACTION_DOWN, 200, 200);
        touch(overlay, MotionEvent.ACTION_MOVE, 200, 200, 100, 210);
        touch(overlay, MotionEvent.ACTION_MOVE, 200, 200, 100, 200);
        touch(overlay, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(angle - 5.71f, placed.rotate, 1e-2f);

        AtmospherePanel.tap(AtmospherePanel.list(editor), "None");
        AppHost.settle(100);
        assertNull(feature.renderParam.lutPath);
    }

    /** Back leaves the panel and drops the effect; save puts it into the picture and leaves too. */
    @Test
    public void backDropsTheEffectAndSaveKeepsIt() throws Exception {
        PicEditActivity editor = AtmospherePanel.open();
        EditRenderView picture = editor.findViewById(R.id.view_render_layout);
        Bitmap original = picture.getOrigin();
        AtmosphereFeature feature = applyStars2(editor);
        editor.findViewById(R.id.atmosphere_menu).findViewById(R.id.iv_back).performClick();
        AppHost.settle(600);
        assertNull(editor.findViewById(R.id.atmosphere_menu));
        assertEquals(View.GONE, feature.getVisibility());
        assertNull(feature.renderView);
        assertSame(original, picture.getOrigin());

        EditorHost.tab(editor, EditorHost.TAB_ATMOSPHERE);
        applyStars2(editor);
        editor.findViewById(R.id.atmosphere_menu).findViewById(R.id.iv_save).performClick();
        AppHost.settle(800);
        assertNull(editor.findViewById(R.id.atmosphere_menu));
        assertNull(feature.renderView);
        Bitmap saved = picture.getOrigin();
        assertNotSame(original, saved);
        assertTrue(!saved.isRecycled() && saved.getWidth() == original.getWidth());
        assertTrue(editor.findViewById(R.id.tv_save).isEnabled());
    }
}
