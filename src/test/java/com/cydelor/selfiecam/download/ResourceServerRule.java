package com.cydelor.selfiecam.download;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.download.net.RetrofitFactory;
import com.cydelor.selfiecam.menu.atmosphere.AtmosphereManager;
import com.cydelor.selfiecam.menu.filter.FilterManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import localserver.ResourceServer;

/**
 * The tests' resource server: the stub server over a private copy of its data folder, on a free
 * port of 127.0.0.1, with selfiecam.resource.host pointing at it. The app's resource singletons
 * outlive the Application Robolectric makes for each test, so the list fetcher's service and the
 * request dates it opened on an earlier test's app are dropped, and the loaded lists cleared.
 */
public class ResourceServerRule extends ExternalResource {

    /** The packs served, one folder per type ("atmosphere", "filters"); tests may change them. */
    public File data;
    private ResourceServer server;

    @Override
    protected void before() throws Throwable {
        data = Files.createTempDirectory("packs").toFile();
        Path from = new File("stubs/localserver/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, data.toPath().resolve(from.relativize(file).toString()));
            }
        }
        server = new ResourceServer(0, data);
        server.start();
        System.setProperty(RetrofitFactory.HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
        forgetSingletons();
    }

    @Override
    protected void after() {
        stop();
        System.clearProperty(RetrofitFactory.HOST_PROPERTY);
        forgetSingletons();
        delete(data);
    }

    public void stop() {
        server.stop();
    }

    /** The app's start again, now with this server, until the atmosphere list is cached. */
    public void startApp() {
        RuntimeEnvironment.getApplication().onCreate();
        awaitFile(listCache(10));
    }

    public static File listCache(int resourceType) {
        return new File(ResourcePaths.rootDir + ResourcePaths.getListKey(resourceType) + ".json");
    }

    /** Idles the main looper until the app's threads have written the file (at most 10 s). */
    public static void awaitFile(File file) {
        AppHost.settleUntil(file::exists, 10000);
        AppHost.settle(100);
    }

    private static void forgetSingletons() {
        try {
            for (Object[] field : new Object[][]{{ResourceListFetcher.getInstance(), "api"},
                    {RequestDateStore.getInstance(), "prefs"}}) {
                Field f = field[0].getClass().getDeclaredField((String) field[1]);
                f.setAccessible(true);
                f.set(field[0], null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AtmosphereManager.getInstance().reset();
        FilterManager.getInstance().reset();
    }

    public static void delete(File folder) {
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // a temporary folder: left for the system
        }
    }
}
