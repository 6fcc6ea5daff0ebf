/*
 * Robolectric tests of the atmosphere panel in the picture editor, served by a local resource
 * server from ResourceServerRule. Each test starts the app against that server, opens the panel
 * through AtmospherePanel and reads the row's titles. One test downloads a category and follows
 * its progress text by driving the main looper one task at a time. The other makes the download
 * fail twice: first by removing the pack from the server, then by stopping the server.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.download.ResourceServerRule;
import com.cydelor.selfiecam.edit.PicEditActivity;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AtmosphereMenuTest {

    @Rule
    public final ResourceServerRule server = new ResourceServerRule();

    /**
     * "None", the server's categories, the shipped one; a tap on a server category shows the
     * download's progress in its row, unpacks the pack and opens the category.
     */
    @Test
    public void tapOnServerCategoryDownloadsItWithProgressAndOpensIt() throws Exception {
        server.startApp();
        PicEditActivity activity = AtmospherePanel.open();
        RecyclerView list = AtmospherePanel.list(activity);
        assertEquals(Arrays.asList("None", "Hearts", "Snow", "Stars"), AtmospherePanel.titles(list));

        // Large enough to come in many reads, so that the progress has steps to show.
        byte[] noise = new byte[300_000];
        // The fixed seed gives the same 300,000 bytes on every run.
        new Random(7).nextBytes(noise);
        // The file goes into the server's Hearts pack before the tap, so the download includes it.
        Files.write(new File(server.data, "atmosphere/Hearts/1/noise.bin").toPath(), noise);
        AtmospherePanel.tap(list, "Hearts");
        // The main thread takes the app's posts one by one, each followed by a look at the row.
        List<Integer> percents = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> titles = AtmospherePanel.titles(list);
        // Stops when the opened category's "Hearts1" entry appears or after 10 seconds of wall
        // time; the loop itself never fails, the assertions below do.
        for (long end = System.currentTimeMillis() + 10000;
                !titles.contains("Hearts1") && System.currentTimeMillis() < end; ) {
            // Index 1 is the Hearts row, after None, while it loads; "Loading… 42%" gives 42 once
            // all non-digits are removed.
            if (titles.get(1).matches("Loading… \\d+%")) {
                percents.add(Integer.parseInt(titles.get(1).replaceAll("\\D", "")));
            }
            // With nothing queued, the download is still working elsewhere, so a short sleep
            // avoids a busy loop; otherwise only one task runs, so each progress update can be
            // read before the next one replaces it.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            titles = AtmospherePanel.titles(list);
        }
        AppHost.settle(100);

        // More than 10 readings with a last one of 100 shows the progress moved in steps and
        // finished.
        assertTrue(percents.toString(), percents.size() > 10 && percents.get(percents.size() - 1) == 100);
        List<Integer> sorted = new ArrayList<>(percents);
        // Comparing with a sorted copy checks the percents never went down: [3, 10, 10, 57, 100]
        // passes, [3, 57, 10] fails.
        sorted.sort(null);
        assertEquals(sorted, percents);
        assertEquals(Arrays.asList("None", "Hearts", "Hearts1", "Snow", "Stars"), AtmospherePanel.titles(list));
        File packs = new File(activity.getFilesDir(), "res/atmosphere");
        assertTrue(new File(packs, "Hearts/config.json").isFile());
        // Only the Hearts folder is listed under res/atmosphere after the download.
        assertEquals(Arrays.asList("Hearts"), Arrays.asList(packs.list()));
    }

    /** A pack the server doesn't have (404) and a stopped server: the error shows, nothing opens. */
    @Test
    public void failedDownloadShowsErrorAndLeavesCategoryClosed() throws Exception {
        server.startApp();
        PicEditActivity activity = AtmospherePanel.open();
        RecyclerView list = AtmospherePanel.list(activity);
        String error = activity.getString(R.string.str_download_atmosphere_failed);

        // The same checks run for two kinds of failure: Hearts removed from the server (404), then
        // the server stopped for Snow.
        for (String category : new String[]{"Hearts", "Snow"}) {
            if (category.equals("Hearts")) {
                ResourceServerRule.delete(new File(server.data, "atmosphere/Hearts"));
            } else {
                server.stop();
            }
            // Cleared so the wait below can only see the toast this tap produces.
            ShadowToast.reset();
            AtmospherePanel.tap(list, category);
            AppHost.settleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("None", "Hearts", "Snow", "Stars"), AtmospherePanel.titles(list));
            // A failed category leaves no folder behind.
            assertFalse(new File(activity.getFilesDir(), "res/atmosphere/" + category).exists());
        }
    }
}
