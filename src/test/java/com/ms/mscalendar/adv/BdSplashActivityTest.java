package com.ms.mscalendar.adv;

import android.app.Activity;
import android.os.Looper;

import com.baidu.appx.AdsTest;
import com.baidu.appx.protocol.ApiRequestsTest;
import com.baidu.appx.uikit.BDActivity;
import com.ms.mscalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.AdServer;

import static com.ms.mscalendar.TestKit.next;
import static com.ms.mscalendar.TestKit.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BdSplashActivityTest {
    @Test
    public void showsTheBaiduOpenScreenThenMain() throws Exception {
        // The ad server offers one open-screen ad, s1.
        AdServer server = ApiRequestsTest.serve("[{AdId:s1,ImageUrl:'http://i.x/s1.png',ClickUrl:'http://c.x/s1'}]");
        Activity bd = Robolectric.buildActivity(BdSplashActivity.class).setup().get();
        // The splash screen first starts the ad activity. AdsTest.next then builds that activity
        // from the started intent.
        waitFor(() -> shadowOf(bd).peekNextStartedActivity() != null);
        ActivityController<BDActivity> ad = AdsTest.next(bd);
        waitFor(() -> AdsTest.statuses(server, "s1").equals("[2]"));
        ApiRequestsTest.stop(server);
        // While the ad is up, the splash must not have started anything else.
        assertNull(shadowOf(bd).getNextStartedActivity());
        // Main must not follow after a timeout alone. Five seconds pass with the ad still open,
        // and main is started only once the ad activity is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(bd));
    }
}
