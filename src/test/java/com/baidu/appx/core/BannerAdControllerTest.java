package com.baidu.appx.core;

import com.baidu.appx.AdsTest;
import com.baidu.appx.protocol.ApiRequestsTest;
import com.ms.mscalendar.TestKit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import standin.AdServer;
import standin.ConfigServer;

import static com.ms.mscalendar.TestKit.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdControllerTest {
    /**
     * Set by each test that serves ads; tearDown stops it and clears the proxy so the next test
     * starts clean.
     */
    AdServer server;

    @After
    public void tearDown() {
        // Stays null when a test fails before serving, and stopping a null server would throw.
        if (server != null) {
            ApiRequestsTest.stop(server);
        }
    }

    @Test
    public void loadsABannerWithItsImagesThenReportsEventsAndClicks() throws Exception {
        // One banner of creative type 2 with an icon and an image, both fetched over GET before
        // the load is reported.
        server = ApiRequestsTest.serve("[{AdId:b1,AdType:2,CreativeType:2,Creative:{Text:Hi,IconUrl:u,LinkUrl:u},IconUrl:'http://i.x/bi.png',"
                + "ImageUrl:'http://i.x/b.png',ClickType:1,ClickUrl:'http://c.x/b1',ShowTrackUrls:['http://t.x/bshow']}]");
        ArrayList<String> heard = new ArrayList<>();
        BannerAdController banner = new BannerAdController();
        banner.activity = AdsTest.activity();
        banner.listener = AdsTest.recorder(BannerAdController.Listener.class, heard);
        banner.load();
        waitFor(() -> heard.toString().equals("[bannerAdDidLoad true]"));
        // The banner request goes out with attr 2, and the two GETs so far are the icon and the
        // image.
        assertEquals("2", server.find(100).params.optString("attr"));
        assertEquals(2, server.gets.size());

        // Event 2 comes from trackEvent, and the click adds 3 and 9 and opens an activity.
        banner.trackEvent(banner.bannerAd, 2);
        banner.handleClick(banner.bannerAd, true);
        assertEquals("[bannerAdDidLoad true, didUploadAdEventId 2, didUploadAdEventId 3, didUploadAdEventId 9]", heard.toString());
        assertNotNull(shadowOf(banner.activity).getNextStartedActivity());
        // Uploads and the show tracker run in the background, so they are awaited rather than
        // asserted at once.
        waitFor(() -> AdsTest.statuses(server, "b1").equals("[2, 3, 9]") && server.gets.contains("http://t.x/bshow"));
    }

    @Test
    public void aBannerWhosePictureCannotBeFetchedFailsToLoad() throws Exception {
        ConfigServer pictures = ConfigServer.start(TestKit.CONFIG);
        try {
            // The icon points at a path the local config server cannot serve, so the picture fetch
            // fails.
            server = ApiRequestsTest.serve("[{AdId:b1,AdType:2,CreativeType:3,Slot:{IconUrl:u},ClickUrl:'http://c.x/b1',"
                    + "IconUrl:'http://127.0.0.1:" + pictures.port() + "/img/none.png'}]");
            ArrayList<String> heard = new ArrayList<>();
            BannerAdController banner = new BannerAdController();
            banner.listener = AdsTest.recorder(BannerAdController.Listener.class, heard);
            banner.load();
            // A load that cannot finish reports failure four times, not once.
            waitFor(() -> heard.size() == 4);
            assertEquals(Collections.nCopies(4, "bannerAdDidLoad false"), heard);
        } finally {
            pictures.stop();
        }
    }

    @Test
    public void refreshAfterAFailedLoadLoadsAgainLater() throws Exception {
        server = ApiRequestsTest.serve("[]");
        ArrayList<String> heard = new ArrayList<>();
        BannerAdController banner = new BannerAdController();
        banner.listener = AdsTest.recorder(BannerAdController.Listener.class, heard);
        banner.load();
        waitFor(() -> heard.size() == 4);
        // A refresh after a failure starts another round of four notices. await advances the
        // looper clock, so a delayed reload still runs.
        banner.refresh();
        ApiRequestsTest.await(() -> heard.size() == 8);
    }

    @Test
    public void aBannerMustCarryTheCoreDataOfItsCreativeType() throws Exception {
        String banner = "AdId:b,ClickUrl:c,AdType:2,CreativeType:";
        // Each creative type needs its own core field, and type 2 needs both Text and ImageUrl.
        for (String kept : new String[] {"1,ImageContent:{ImageUrl:u}", "2,Creative:{Text:t,ImageUrl:u}", "3,Slot:{IconUrl:u}", "4,DynamicContent:{ContentUrl:u}"}) {
            assertNotNull(kept, parse(banner + kept));
        }
        // Unknown type 5, a missing or empty content object, an AdType other than 2 and a missing
        // AdId all give null.
        for (String dropped : new String[] {banner + "1,ImageContent:{LinkUrl:u}", banner + "2,Creative:{IconUrl:u}", banner + "2,Creative:{Text:t}",
                banner + "3,Slot:{}", banner + "4", banner + "5", "AdId:b,ClickUrl:c,AdType:1,CreativeType:3,Slot:{IconUrl:u}", "ClickUrl:c,AdType:2,CreativeType:3,Slot:{IconUrl:u}"}) {
            assertNull(dropped, parse(dropped));
        }
    }

    /**
     * Wraps the fields in braces; org.json accepts the unquoted keys and values used here.
     */
    static Object parse(String json) throws Exception {
        return new BannerAdController().parseResponse(new JSONObject("{" + json + "}"));
    }
}
