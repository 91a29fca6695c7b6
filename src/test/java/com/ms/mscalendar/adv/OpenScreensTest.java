package com.ms.mscalendar.adv;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.appx.protocol.ApiRequests;
import com.ms.mscalendar.MainActivity;
import com.ms.mscalendar.TestKit;
import com.ms.mscalendar.custom.MyImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ConfigServer;

import static com.ms.mscalendar.TestKit.cache;
import static com.ms.mscalendar.TestKit.next;
import static com.ms.mscalendar.TestKit.sample;
import static com.ms.mscalendar.TestKit.waitFor;
import static com.ms.mscalendar.TestKit.webs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {
    private static final String MAIN = MainActivity.class.getName();
    private ConfigServer server;

    @After
    public void tearDown() {
        // Runs after every test. In tests that never start a server, server is still null, so stop
        // is handed null.
        TestKit.stop(server);
    }

    /**
     * Builds the activity and runs it through setup: create, start, resume and visible.
     */
    private static Activity start(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    @Test
    public void customScreenShowsTheImageThenMainOrItsLinkWhenTapped() throws Exception {
        // Nothing is cached yet, so the custom screen goes straight to main and finishes itself.
        Activity plain = start(CustomActivity.class);
        assertEquals(MAIN, next(plain));
        assertTrue(plain.isFinishing());
        // This replace matches the sample's exact spacing. If the sample's formatting changes, it
        // silently changes nothing.
        cache("actionbar.txt", sample("actionbar.json").replace("\"openScreenShow\": true", "\"openScreenShow\": false"));
        assertEquals(MAIN, next(start(CustomActivity.class)));

        // The open-screen image is fetched from this server, so the shown case needs it running.
        server = TestKit.serve();
        cache("actionbar.txt", sample("actionbar.json"));
        Activity shown = start(CustomActivity.class);
        MyImageView image = (MyImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        assertNull(shadowOf(shown).getNextStartedActivity());
        // With the image up, three seconds of looper time move the screen on to main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MAIN, next(shown));

        Activity tapped = start(CustomActivity.class);
        ((ViewGroup) tapped.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // webs gives the page title and address joined by a space. The blank title here leaves a
        // leading space.
        assertEquals(" https://example.com/welcome", webs(tapped));
        assertEquals(MAIN, next(tapped));
        // The tap already started main, so the three-second timer must not start it a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(tapped).getNextStartedActivity());
    }

    @Test
    public void tencentScreenGoesToMainOnNoAd() {
        Activity tx = start(TxSplashActivity.class);
        // Lets the no-ad callback run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MAIN, next(tx));
    }

    @Test
    public void baiduScreenGoesToMainOnceWhenNoAdShows() throws Exception {
        server = TestKit.serve();
        Activity bd = start(BdSplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MAIN, next(bd));
        // The sleep gives real time to work off the main thread. The second five seconds must then
        // start nothing, so main is started once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(bd).getNextStartedActivity());
        // the SDK's session start ends here, so none of its retries reaches a later test
        for (int i = 0; i < 100 && ApiRequests.isSessionPending(); i++) {
            // At most 100 rounds of 50 ms, about 5 s of real time, each round also running one
            // second of looper time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Fails here rather than letting a pending session reach a later test.
        assertFalse(ApiRequests.isSessionPending());
    }
}
