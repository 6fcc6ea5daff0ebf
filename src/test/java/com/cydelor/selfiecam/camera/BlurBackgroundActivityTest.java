/*
 * Runs the blur-background screen under Robolectric. Before each test, a checkerboard picture is
 * handed back as the result of the screen's GET_CONTENT request, and the FaceSegmentView inside
 * the SpliteView is taken for touches and reflection checks. The first test works the heart
 * button, the level bar, taking back and putting back a stroke, compare and save, and opens the
 * result screen from the started intent. The second, with native graphics, erases and paints,
 * processes and saves, then measures local contrast in the saved bitmap to tell sharp parts from
 * blurred ones. The saved bitmap is read from the static BlurBackgroundResult.BitmapHolder.
 */
package com.cydelor.selfiecam.camera;

import static com.cydelor.selfiecam.edit.EditorHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cydelor.facesegment.FaceSegmentView;
import com.cydelor.facesegment.SpliteView;
import com.sweet.selfie.makeuppro1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The blur-background screen: a picture chosen through GET_CONTENT, bokeh controls, the mask
 * tools, and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlurBackgroundActivityTest {
    private BlurBackgroundActivity screen;
    /**
     * Taken anew in choosePicture for each test, once the picture has been delivered.
     */
    private FaceSegmentView face;

    /** A 400x600 PNG of 2-pixel black and white squares: sharp, it keeps its contrast everywhere. */
    private static File checkers() throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 400; x++) {
                // Cells are 2x2 pixels, alternating: (0,0) and (1,1) are black, since 0/2 + 1/2 =
                // 0 is even, while (2,0) gives 1 and is white.
                picture.setPixel(x, y, (x / 2 + y / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "checkers.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Largest minus smallest red value in the 9x9 pixels around (x, y). */
    private static int contrast(Bitmap bitmap, int x, int y) {
        // Starting min at 255 and max at 0 means a flat area gives 0 and an untouched checker area
        // gives 255 - 0 = 255.
        int min = 255;
        int max = 0;
        // The 9x9 window reaches 4 pixels each way, so (x, y) must lie at least 4 pixels inside
        // the bitmap or getPixel throws; red alone suffices since the picture is grey.
        for (int j = y - 4; j <= y + 4; j++) {
            for (int i = x - 4; i <= x + 4; i++) {
                int red = Color.red(bitmap.getPixel(i, j));
                min = Math.min(min, red);
                max = Math.max(max, red);
            }
        }
        return max - min;
    }

    @Before
    public void choosePicture() throws Exception {
        // setup takes the screen through create, start and resume before the choose button is
        // clicked.
        screen = Robolectric.buildActivity(BlurBackgroundActivity.class).setup().get();
        screen.findViewById(R.id.btn_choose).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers RESULT_OK with the checker file's URI, as a picker would, so the screen loads
        // that picture.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(checkers())));
        // The face view is taken as the SpliteView's first child.
        face = (FaceSegmentView) ((SpliteView) screen.findViewById(R.id.spliteview)).getChildAt(0);
    }

    private void stroke() {
        // Runs posted work first so the face view has its size before the center is computed.
        shadowOf(Looper.getMainLooper()).idle();
        float x = face.getWidth() / 2f;
        float y = face.getHeight() / 2f;
        // A single move straight from x - 30 to x + 30 makes one 60-pixel stroke.
        touch(face, MotionEvent.ACTION_DOWN, x - 30, y);
        touch(face, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(face, MotionEvent.ACTION_UP, x + 30, y);
    }

    @Test
    public void bokehControlsAndSaveShowTheResult() {
        assertTrue(face.hasImage());
        screen.findViewById(R.id.btn_heart).performClick();
        // The button sets the shape on the face view at once, so it is checked without waiting.
        assertEquals(FaceSegmentView.BokehType.HEART, ReflectionHelpers.getField(face, "bokehType"));
        SeekBar level = screen.findViewById(R.id.seekbar_bokehlevel);
        float y = level.getHeight() / 2f;
        // A touch at the bar's left edge sets its lowest value, which reaches the view as level 0.
        touch(level, MotionEvent.ACTION_DOWN, 0, y);
        touch(level, MotionEvent.ACTION_UP, 0, y);
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(face, "bokehLevel"));

        stroke();
        screen.findViewById(R.id.btn_rprocess).performClick();
        // canStep(2) is read as whether there is a stroke to take back: false after the take-back
        // button, true again after the put-back button.
        assertFalse("stroke taken back", face.canStep(2));
        screen.findViewById(R.id.btn_drevert).performClick();
        assertTrue("and put back", face.canStep(2));

        View compare = screen.findViewById(R.id.btn_compare);
        // Compare shows the original only while pressed: showOrigin is true after the down and
        // false after the up.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(ReflectionHelpers.<Boolean>getField(face, "showOrigin"));
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertFalse(ReflectionHelpers.<Boolean>getField(face, "showOrigin"));

        screen.findViewById(R.id.btn_savebmp).performClick();
        Intent shown = shadowOf(screen).getNextStartedActivity();
        // The intent save started is used to build the result screen, whose image must be the very
        // bitmap in BitmapHolder, at the picture's width of 400.
        BlurBackgroundResult result = Robolectric.buildActivity(BlurBackgroundResult.class, shown).setup().get();
        ImageView image = result.findViewById(R.id.imageview);
        assertSame(BlurBackgroundResult.BitmapHolder.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(400, BlurBackgroundResult.BitmapHolder.bitmap.getWidth());
    }

    /**
     * Choose, with a picture loaded, opens the mask tools (paint, erase); process leaves them, and
     * the result keeps the painted subject sharp and blurs the rest.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void maskToolsPaintEraseAndProcessBlurTheBackground() {
        // The erase tool stays hidden until choose is clicked again with a picture loaded; then
        // both erase and process show.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_erase).getVisibility());
        screen.findViewById(R.id.btn_choose).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_erase).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_process).getVisibility());

        screen.findViewById(R.id.btn_erase).performClick();
        stroke();
        screen.findViewById(R.id.btn_daub).performClick();
        stroke();
        // Read by reflection; item 0 of each group carries the draw mode, 1 for the erase stroke
        // and 0 for the painted one.
        List<List<Object>> strokes = ReflectionHelpers.getField(face, "undoGroups");
        assertEquals("erased", 1, (int) ReflectionHelpers.<Integer>getField(strokes.get(0).get(0), "drawMode"));
        assertEquals("painted", 0, (int) ReflectionHelpers.<Integer>getField(strokes.get(1).get(0), "drawMode"));

        screen.findViewById(R.id.btn_process).performClick();
        // Processing leaves option mode, hides the process button and shows the bokeh controls.
        assertFalse(screen.optionMode);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_process).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bokehlayout).getVisibility());

        // Lets work posted by processing finish before the result is saved.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_savebmp).performClick();
        Bitmap result = BlurBackgroundResult.BitmapHolder.bitmap;
        // Untouched checkers give 255, so above 200 at the painted center means the subject kept
        // its contrast, while below 60 higher up, at row 100, means the background was blurred.
        assertTrue("subject sharp", contrast(result, 200, 300) > 200);
        assertTrue("background blurred", contrast(result, 200, 100) < 60);
    }
}
