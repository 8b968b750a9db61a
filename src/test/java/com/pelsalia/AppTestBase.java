package com.pelsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelsalia.api.DataLoader;
import com.pelsalia.bean.persistence.LDDatabase;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.StaticValues;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Runs the app under Robolectric: each test starts with a new database and none of the previous
 * test's process-wide state, and can follow the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Path DATA = Path.of("stubs/server/data/unix.json");

    protected Application app;
    protected ContentServer server;

    @Before
    public void resetProcessState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic(LDDatabase.class, "INSTANCE", null);
        setStatic(com.pelsalia.fragments.TabFragment.class, "instance", null);
        setStatic(com.pelsalia.fragments.HomeFragment.class, "instance", null);
        setStatic(com.pelsalia.fragments.FavouriteFragment.class, "instance", null);
        StaticValues.AUTOLOAD = 0;
        DataHolder.get().setLargeData(DataHolder.SETTINGS, null);
        DataHolder.get().setLargeData(DataHolder.URL, null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        LDDatabase database = LDDatabase.getInstance(app);
        database.close();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the content server stand-in on a copy of its data and points the app at it. */
    protected Path startServer() throws Exception {
        Path dir = Files.createTempDirectory("content");
        Files.copy(DATA, dir.resolve("unix.json"));
        server = ContentServer.start(0, dir);
        System.setProperty("pelsalia.server.url", server.url());
        return dir.resolve("unix.json");
    }

    /** Idles the main looper, letting background threads (Room, Volley) run, until done. */
    protected static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the app started, which must be of type screen, created and resumed. */
    protected <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Loads the stand-in's data file as HttpLoad's decrypted content would arrive. */
    protected void loadContent() throws Exception {
        boolean[] done = {false};
        new DataLoader(app, new DataLoader.OnTaskCompleted() {
            @Override
            public void onUpdate(int step, int progress) {
            }

            @Override
            public void onTaskCompleted() {
                done[0] = true;
            }

            @Override
            public void onTaskFailed(int reason) {
                throw new AssertionError("load failed: " + reason);
            }
        }).parseData(Files.readString(DATA));
        idleUntil(() -> done[0]);
    }
}
