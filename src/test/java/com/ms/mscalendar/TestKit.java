package com.ms.mscalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ms.mscalendar.activity.Webs;
import com.ms.mscalendar.custom.ButtonItem;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.ConfigServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the app's tests: the config-server stand-in, cached files, started activities. */
public final class TestKit {
    /**
     * The sample config the server serves; sample() reads the same files.
     */
    public static final File CONFIG = new File("stubs/config");

    /** The config-server stand-in on the sample folder, reached through the proxy setting. */
    public static ConfigServer serve() throws IOException {
        ConfigServer server = ConfigServer.start(CONFIG);
        server.useAsProxy();
        return server;
    }

    public static void stop(ConfigServer server) {
        if (server != null) {
            server.stop();
        }
        // Cleared even with no server, since tests may set the proxy by hand.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Writes text as the app's private file (null deletes it). */
    public static void cache(String name, String text) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Deleting first lets null mean the file is absent.
        context.deleteFile(name);
        if (text != null) {
            try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
                out.write(text.getBytes(UTF_8));
            }
        }
    }

    public static String sample(String name) throws IOException {
        return new String(Files.readAllBytes(new File(CONFIG, name).toPath()), UTF_8);
    }

    /** The class name of the next activity that a started. */
    public static String next(Activity a) {
        // getNextStartedActivity removes the intent, so a second call sees the next one. Throws if
        // nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The next activity that a started must be Webs: its title and url. */
    public static String webs(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Webs.class.getName(), intent.getComponent().getClassName());
        ButtonItem btn = (ButtonItem) intent.getSerializableExtra("btn");
        return btn.getTitle() + " " + btn.getUrl();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Unlike ApiRequestsTest.await, this runs posted work without advancing the looper clock,
        // so delayed tasks do not fire. Sleeping first lets background threads post their results.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
