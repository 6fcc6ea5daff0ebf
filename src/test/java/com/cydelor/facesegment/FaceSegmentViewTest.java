/*
 * Drives the editor's virtual background panel with clicks and synthetic touches, then reads the
 * FaceSegmentView's own fields to check the outcome. Before each test, openPanel opens the editor
 * on a 400x600 photo, switches to the virtual tab and takes the inner face view from the
 * SpliteView. tapItem clicks a row of the panel's list, and stroke sends one finger down, two
 * moves and up. Painting is checked through undoGroups and redoGroups, lists of groups whose
 * StrokePath items carry paths, while private state such as the magnifier's display flag, the
 * bokeh shape and the level is read by reflection.
 */
package com.cydelor.facesegment;

import static com.cydelor.selfiecam.AppHost.settleUntil;
import static com.cydelor.selfiecam.edit.EditorHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.edit.EditorHost;
import com.cydelor.selfiecam.edit.PicEditActivity;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The virtual background panel of the editor as the user works it: strokes on the picture with
 * undo and redo, the magnifier, two-finger zoom, and the bokeh shape and level.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSegmentViewTest {
    /**
     * Adapter positions in the panel's list handed to tapItem: the tests expect position 3 to
     * choose the heart shape and position 4 the brush.
     */
    private static final int SHAPE_HEART = 3;
    private static final int BRUSH = 4;

    private PicEditActivity editor;
    /**
     * Set fresh in openPanel before every test; the tests touch this inner view directly, not the
     * SpliteView around it.
     */
    private FaceSegmentView view;

    @Before
    public void openPanel() throws Exception {
        editor = EditorHost.open(EditorHost.photo(400, 600).getPath(), "camera");
        EditorHost.tab(editor, EditorHost.TAB_VIRTUAL);
        view = ((SpliteView) editor.findViewById(R.id.facesegment)).faceView;
    }

    private void tapItem(int position) {
        RecyclerView items = editor.findViewById(R.id.rv_list);
        // Only rows already laid out have a view holder, so a position off the visible list would
        // give null here and fail the test.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the main looper run what the click posted, so the view's mode has changed before
        // the next touch.
        AppHost.settle(100);
    }

    /** One finger from x0 to x1 along row y, with two moves. */
    private void stroke(float x0, float x1, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y);
        touch(view, MotionEvent.ACTION_MOVE, x1, y);
        touch(view, MotionEvent.ACTION_UP, x1, y);
    }

    /**
     * For a horizontal stroke, the top of the path bounds is the row it was drawn on, which tells
     * strokes apart after undo and redo.
     */
    private static float top(FaceSegmentView.StrokePath stroke) {
        RectF bounds = new RectF();
        stroke.path.computeBounds(bounds, true);
        return bounds.top;
    }

    @Test
    public void strokesUndoneAndRedoneLeaveTheirPaths() {
        tapItem(BRUSH);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Each finger-down-to-up makes one undo group, so two strokes 30 pixels apart give two
        // groups.
        stroke(x - 40, x + 40, y);
        stroke(x - 40, x + 40, y + 30);
        assertEquals(2, view.undoGroups.size());

        editor.findViewById(R.id.virtual_revoke).performClick();
        assertEquals(1, view.undoGroups.size());
        // Item 1 of a group holds the path read here; the group left is the first stroke at row y,
        // and the undone one at y + 30 now heads redoGroups.
        assertEquals(y, top(view.undoGroups.get(0).get(1)), 0.5f);
        assertEquals(y + 30, top(view.redoGroups.get(0).get(1)), 0.5f);

        editor.findViewById(R.id.virtual_redo).performClick();
        assertEquals(2, view.undoGroups.size());
        // Redo appends the y + 30 group back at the end of undoGroups and leaves nothing to redo.
        assertEquals(y + 30, top(view.undoGroups.get(1).get(1)), 0.5f);
        assertTrue(view.redoGroups.isEmpty());

        // The brush tapped again erases; a new stroke drops what could be redone.
        editor.findViewById(R.id.virtual_revoke).performClick();
        tapItem(BRUSH);
        stroke(x - 40, x + 40, y + 60);
        // After that undo one group is left, so the new stroke is group 1, and item 0 of the group
        // carries its draw mode.
        assertEquals(FaceSegmentView.DRAW_ERASE, view.undoGroups.get(1).get(0).drawMode);
        assertTrue(view.redoGroups.isEmpty());
    }

    @Test
    public void aStrokeHasNoGapsAndEndsWhenLiftedOutsideThePicture() {
        tapItem(BRUSH);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x - 60, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 60, y);
        // The finger lifts 50 pixels right of the view's width, outside the picture, yet the
        // stroke must still end and be kept as one group.
        touch(view, MotionEvent.ACTION_UP, view.getWidth() + 50f, y);

        assertFalse(view.drawing);
        assertEquals(1, view.undoGroups.size());
        RectF first = new RectF();
        RectF second = new RectF();
        // Items 1 and 2 are the segments from x - 60 to x and from x to x + 60; they should meet
        // at x within half a pixel.
        view.undoGroups.get(0).get(1).path.computeBounds(first, true);
        view.undoGroups.get(0).get(2).path.computeBounds(second, true);
        assertEquals("the segments join", second.left, first.right, 0.5f);
    }

    @Test
    public void magnifierFollowsPaintingAndTwoFingersZoom() {
        tapItem(BRUSH);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 20, y);
        // The magnifier shows while a painting finger moves and hides once it lifts.
        assertTrue(ReflectionHelpers.<Boolean>getField(view.magnifierView, "displayZoom"));
        touch(view, MotionEvent.ACTION_UP, x + 20, y);
        assertFalse(ReflectionHelpers.<Boolean>getField(view.magnifierView, "displayZoom"));

        touch(view, MotionEvent.ACTION_DOWN, x - 20, y);
        // A second finger goes down: pointer index 1 is shifted into the action's index bits, and
        // touch is given both points.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        touch(view, MotionEvent.ACTION_MOVE, x - 80, y, x + 80, y);
        // The fingers spread from 40 to 280 pixels apart, seven times the span; the check asks
        // only for a scale above 1.5, read from the matrix's first value, its x scale.
        touch(view, MotionEvent.ACTION_MOVE, x - 140, y, x + 140, y);
        float[] values = new float[9];
        view.transformHelper.getMatrix().getValues(values);
        assertTrue("zoomed " + values[0], values[0] > 1.5f);
        // The single group is the earlier one-finger stroke, so the two-finger gesture added no
        // stroke.
        assertEquals("zooming paints nothing", 1, view.undoGroups.size());
    }

    @Test
    public void shapeAndLevelChosenInThePanelReachTheView() {
        tapItem(SHAPE_HEART);
        // The click may reach the view after some delay, so this waits up to ten seconds for the
        // shape before asserting it.
        settleUntil(() -> ReflectionHelpers.getField(view, "bokehType") == FaceSegmentView.BokehType.HEART, 10000);
        assertEquals(FaceSegmentView.BokehType.HEART, ReflectionHelpers.getField(view, "bokehType"));

        SeekBar bar = editor.findViewById(R.id.seekbar);
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.8f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f, y);
        // Dragging from the middle to 80% of the bar's width should move progress near 80; the
        // level is progress over 10 capped at 9, so 80 gives 8 and 100 gives 9.
        int level = Math.min(9, bar.getProgress() / 10);
        assertTrue("moved to " + bar.getProgress(), level > 5);
        // Waits for the view's level to match, then checks that changing the level kept the heart
        // shape.
        settleUntil(() -> ReflectionHelpers.<Integer>getField(view, "bokehLevel") == level, 10000);
        assertEquals(level, (int) ReflectionHelpers.<Integer>getField(view, "bokehLevel"));
        assertEquals(FaceSegmentView.BokehType.HEART, ReflectionHelpers.getField(view, "bokehType"));
    }
}
