package com.ms.mscalendar.adv;

import android.app.Activity;
import android.os.Looper;

import com.baidu.appx.AdKit;
import com.baidu.appx.uikit.BDActivity;
import com.ms.mscalendar.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.AdServer;

import static com.ms.mscalendar.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BdSplashActivityTest {
    AdServer server;

    @After
    public void tearDown() {
        AdKit.stop(server);
    }

    @Test
    public void showsTheBaiduOpenScreenThenMain() throws Exception {
        server = AdKit.serve("[{AdId:s1,ImageUrl:'http://i.example/s1.png',ClickType:1,ClickUrl:'http://c.example/s1',CacheDuration:60}]");
        Activity bd = Robolectric.buildActivity(BdSplashActivity.class).setup().get();
        waitFor(() -> shadowOf(bd).peekNextStartedActivity() != null);
        ActivityController<BDActivity> ad = AdKit.next(bd);
        waitFor(() -> AdKit.statuses(server, "s1").contains("2"));
        assertNull(shadowOf(bd).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(bd).getNextStartedActivity().getComponent().getClassName());
    }
}
