/*
 * Checks that the app's start fetches the atmosphere list from the local stub server and caches it
 * at most once a day. ResourceServerRule gives each test a private copy of the server's data and
 * clears the resource singletons. The test first hides the atmosphere folder so a request fails,
 * then restores it, adds a pack, and backdates the stored request date to force a new fetch.
 */
package com.cydelor.selfiecam.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydelor.selfiecam.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResourceListFetcherTest {

    @Rule
    public final ResourceServerRule server = new ResourceServerRule();

    /**
     * Returns the cached list for type 10, which startApp waits on. An absent file gives "", so
     * the contains checks fail instead of throwing.
     */
    private static String cached() throws IOException {
        File cache = ResourceServerRule.listCache(10);
        return cache.exists() ? new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * The app's start asks for the atmosphere list and caches it, once a day: a failed answer
     * doesn't count, a pack the server gets later that day waits for the next day.
     */
    @Test
    public void appStartCachesAtmosphereListOnceADay() throws Exception {
        File atmosphere = new File(server.data, "atmosphere");
        File away = new File(server.data, "away");
        // With the folder hidden the server's answer fails, and the cache must stay absent: a
        // failed answer does not use up the day.
        assertTrue(atmosphere.renameTo(away));
        RuntimeEnvironment.getApplication().onCreate();
        AppHost.settle(500);
        assertFalse(ResourceServerRule.listCache(10).exists());

        assertTrue(away.renameTo(atmosphere));
        server.startApp();
        assertTrue(cached().contains("\"fileName\":\"Hearts\""));

        File rain = new File(atmosphere, "Rain");
        assertTrue(rain.mkdir());
        Files.write(new File(rain, "config.json").toPath(), "{\"name\":\"Rain\",\"list\":[]}".getBytes());
        // A second start on the same day does not fetch again, so the new Rain pack stays out of
        // the cache.
        RuntimeEnvironment.getApplication().onCreate();
        AppHost.settle(500);
        assertFalse(cached().contains("Rain"));

        // Backdating the stored request date makes the next start count as a new day.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_resource", Context.MODE_PRIVATE).edit()
                .putString("request_date_" + ResourcePaths.atmosphereListKey, "2000-01-01").commit();
        RuntimeEnvironment.getApplication().onCreate();
        // Polls at most 100 times at 50 ms each, about 5 s, and stops as soon as Rain is cached.
        for (int i = 0; i < 100 && !cached().contains("Rain"); i++) {
            AppHost.settle(50);
        }
        assertTrue(cached().contains("\"fileName\":\"Rain\""));
    }
}
