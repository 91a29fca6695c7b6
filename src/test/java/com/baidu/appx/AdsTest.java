package com.baidu.appx;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.appx.core.WallAdLoader;
import com.baidu.appx.ui.BrowserView;
import com.baidu.appx.uikit.BDActivity;
import com.baidu.appx.util.StorageUtil;
import com.ms.mscalendar.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import standin.AdServer;
import standin.ConfigServer;

import static com.baidu.appx.protocol.ApiRequestsTest.serve;
import static com.baidu.appx.protocol.ApiRequestsTest.stop;
import static com.ms.mscalendar.TestKit.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's ads against the ad-server stand-in; its helpers serve the other ad tests. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The JSON is lenient, with unquoted keys. The caching test depends on CacheDuration 3600: an
     * entry 3000 s old stays loaded and one 3601 s old does not.
     */
    static final String SPLASH = "{AdId:s1,ImageUrl:'http://i.x/s1.png',ClickType:1,ClickUrl:'http://c.x/s1',CacheDuration:3600}";
    AdServer server;
    /**
     * Each test instance gets a fresh activity.
     */
    Activity activity = activity();
    List<String> events = new ArrayList<>();
    File cache;

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // the statuses reported (action 200) for an ad id, sorted
    public static String statuses(AdServer server, String adId) {
        List<String> st = new ArrayList<>();
        // Iterates a copy, so requests the server adds meanwhile do not disturb the loop.
        for (AdServer.Request r : server.requests.toArray(new AdServer.Request[0])) {
            if (r.action == 200 && adId.equals(r.params.optString("RequestID"))) {
                st.add(r.params.optString("st"));
            }
        }
        // Sorting makes the order of reports irrelevant. Statuses sort as strings, which orders
        // correctly only while they are single digits.
        st.sort(null);
        return st.toString();
    }

    // a listener that writes down each call: its name and last argument
    public static <T> T recorder(Class<T> type, List<String> calls) {
        // Names lose the onAdvertisement prefix, e.g. onAdvertisementDataDidLoadSuccess() is
        // recorded as DataDidLoadSuccess. The handler returns add's boolean, so this fits only
        // listeners whose methods return void or boolean.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) ->
                calls.add(m.getName().replace("onAdvertisement", "") + (args == null ? "" : " " + args[args.length - 1]))));
    }

    // the BDActivity that from started, created; the view it shows
    public static ActivityController<BDActivity> next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call gets the next one
        // started.
        return Robolectric.buildActivity(BDActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    static View shown(Activity a) {
        // The first child of the content frame is the view set with setContentView.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Before
    public void setUp() throws Exception {
        // adInfoPath is where the splash ads are saved. Deleting the file makes each test start
        // with no saved ads.
        Field path = BDSplashAd.class.getDeclaredField("adInfoPath");
        path.setAccessible(true);
        cache = new File((String) path.get(null));
        cache.delete();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void nativeAdLoadsAdsWithTitleClickAndIconThenReportsShowAndClicks() throws Exception {
        // then ads without icon, title, click url
        server = serve("[{AdId:n1,Title:T,Description:D,IconUrl:'http://i.x/n1.png',IconWidth:4,IconHeight:5,"
                + "ImageUrl:'http://i.x/n1b.png',ImageWidth:3,ImageHeight:2,ClickType:1,ClickUrl:'http://c.x/n1',"
                + "Rating:'4.5',DownloadNum:'9',FileSize:'2MB',ShowTrackUrls:['http://t.x/show'],ClickTrackUrls:['http://t.x/click']},"
                + "{AdId:n2,Title:App,IconUrl:'http://i.x/n2.png',ClickUrl:'http://d.x/app.apk',DownloadTrackUrls:['http://t.x/dl']},"
                + "{AdId:n3,Title:X,ClickUrl:'http://c.x/n3'},{AdId:n4,IconUrl:'http://i.x/n4.png',ClickUrl:'http://c.x/n4'},"
                + "{AdId:n5,Title:Y,IconUrl:'http://i.x/n5.png'}]");
        BDNativeAd nativeAd = new BDNativeAd(activity, "app", "place");
        nativeAd.loadAd();
        // Loading is asynchronous. Only n1 and n2 survive, since n3-n5 each lack an icon, a title
        // or a click URL.
        waitFor(nativeAd::isLoaded);
        List<BDNativeAd.AdInfo> ads = nativeAd.getAdInfos();
        assertEquals("2 <AdInfo: title=T, iconUrl=http://i.x/n1.png, iconSize={4,5}, imageUrl=http://i.x/n1b.png, "
                + "imageSize={3,2}, clickType=1, clickUrl=http://c.x/n1, fileSize=2MB, downloadNum=9, rating=4.5, "
                + "description=D >", ads.size() + " " + ads.get(0));

        ads.get(0).didShow();
        ads.get(0).didClick();
        BrowserView browser = (BrowserView) shown(next(activity).get());
        assertEquals("http://c.x/n1", shadowOf(browser.getWebView()).getLastLoadedUrl());
        // Reports and tracking requests are sent in the background, hence waitFor.
        waitFor(() -> statuses(server, "n1").equals("[2, 3, 9]") && server.gets.contains("http://t.x/show")
                && server.gets.contains("http://t.x/click"));

        // n2 links to an .apk. Its click is expected to report [3, 5, 6] and fetch its download
        // tracking URL.
        ads.get(1).didClick();
        waitFor(() -> statuses(server, "n2").equals("[3, 5, 6]") && server.gets.contains("http://t.x/dl"));
    }

    @Test
    public void adsWithNoIdOrAPictureThatFailsAreDroppedAndTheOthersServedInOrder() throws Exception {
        ConfigServer pictures = ConfigServer.start(TestKit.CONFIG);
        try {
            // %<s reuses the previous argument, so ad "u1" gets the title "tu1". The third %s is
            // the icon URL.
            String ad = "{AdId:'%s',Title:'t%<s',IconUrl:'%s',ImageUrl:'http://i.x/p.png',ClickUrl:'http://c.x/'},";
            server = serve("[" + String.format(ad, "u1", "http://i.x/u1.png") + String.format(ad, "", "http://i.x/u2.png")
                    + String.format(ad, "u3", "http://127.0.0.1:" + pictures.port() + "/img/none.png")
                    + String.format(ad, "u4", "http://i.x/u4.png") + "]");
            BDNativeAd nativeAd = new BDNativeAd(activity, "app", "place");
            nativeAd.loadAd();
            waitFor(nativeAd::isLoaded);
            assertEquals("tu1 tu4", nativeAd.getAdInfos().get(0).getTitle() + " " + nativeAd.getAdInfos().get(1).getTitle());
            assertEquals(2, nativeAd.getAdInfos().size());

            splash().loadAd();
            waitFor(() -> !events.isEmpty());
            assertEquals("[DataDidLoadSuccess]", events.toString());
        } finally {
            pictures.stop();
        }
    }

    BDSplashAd splash() {
        BDSplashAd splash = new BDSplashAd(activity, "app", "place");
        splash.setAdListener(recorder(BDSplashAd.SplashAdListener.class, events));
        return splash;
    }

    @Test
    public void splashLoadsAndShowsTheAdWhichReportsItsTapAndHidesItself() throws Exception {
        // then ads with no image; no full image for a picture (placement 4); no id
        server = serve("[" + SPLASH + ",{AdId:s2,ClickUrl:'http://c.x/s2'},"
                + "{AdId:s3,PlacementType:4,ImageUrl:'http://i.x/s3.png',ClickUrl:'http://c.x/s3'},"
                + "{ImageUrl:'http://i.x/s4.png',ClickUrl:'http://c.x/s4'}]");
        BDSplashAd splash = splash();
        // Nothing is loaded yet, so nothing is shown.
        assertFalse(splash.showAd());
        splash.loadAd();
        waitFor(() -> events.contains("DataDidLoadSuccess"));
        // The load request (action 100) must carry attr 7.
        assertEquals("7", server.find(100).params.optString("attr"));

        assertTrue(splash.showAd());
        ActivityController<BDActivity> shown = next(activity);
        shown(shown.get()).performClick();
        assertEquals("[DataDidLoadSuccess, ViewDidShow, ViewDidClick, ViewWillStartNewIntent]", events.toString());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // Five seconds of main-looper time pass. By then the splash must have closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
        assertEquals("ViewDidHide", events.get(4));
        waitFor(() -> statuses(server, "s1").equals("[2, 3, 4, 9]"));
    }

    @Test
    public void splashFailsAfterThreeRetriesWhenNoAdIsValid() throws Exception {
        server = serve("[{AdId:s2,ClickUrl:'http://c.x/s2'}]");
        splash().loadAd();
        // Four failures and four load requests: the first attempt plus three retries.
        waitFor(() -> events.size() == 4);
        assertEquals(Collections.nCopies(4, "DataDidLoadFailure"), events);
        assertEquals(4, server.requests.stream().filter(r -> r.action == 100).count());
    }

    @Test
    public void splashServesCachedAdsWhileFreshAndTheirImageIsKept() throws Exception {
        server = serve("[" + SPLASH + "]");
        splash().loadAd();
        waitFor(() -> events.contains("DataDidLoadSuccess"));
        assertTrue(splash().isLoaded());

        // The cache file holds the ad list followed by the save time as a Date.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache));
        Object ads = in.readObject();
        long saved = ((Date) in.readObject()).getTime();
        in.close();
        // 3000 s old is within CacheDuration 3600.
        write(ads, saved - 3000_000);
        assertTrue(splash().isLoaded());
        // 3601 s old is past it.
        write(ads, saved - 3601_000);
        assertFalse(splash().isLoaded());
        // A list holding something other than ads is rejected.
        write(new ArrayList<>(Collections.singleton(new File("x"))), saved);
        assertFalse(splash().isLoaded());

        write(ads, saved);
        // With the cached image gone, a fresh entry still does not count as loaded.
        for (File image : new File(StorageUtil.getStorageDir()).listFiles((dir, name) -> name.endsWith("s1.png"))) {
            assertTrue(image.delete());
        }
        assertFalse(splash().isLoaded());
    }

    void write(Object ads, long saved) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache));
        out.writeObject(ads);
        out.writeObject(new Date(saved));
        out.close();
    }

    static String wallAd(String id, int placement, String more) {
        // Each ad ends with a comma so calls can be concatenated inside [ ].
        return "{AdId:" + id + ",PlacementType:" + placement + ",Title:'" + id + " app',IconUrl:'http://i.x/" + id
                + ".png',ClickType:1,ClickUrl:'http://c.x/" + id + "',DownloadNum:'12k'" + more + "},";
    }

    @Test
    public void appWallSplitsPlacementsShowsTheWallAndHandlesATap() throws Exception {
        // w3: a picture without cover, w4: no version
        server = serve("[" + wallAd("w1", 5, ",Version:'1.0'") + wallAd("w2", 4, ",Version:'1.0',CoverImageUrl:'http://i.x/c.png'")
                + wallAd("w3", 4, ",Version:'1.0'") + wallAd("w4", 5, "") + "]");
        BDAppWallAd wall = new BDAppWallAd(activity, "app", "place");
        wall.doShowAppWall();
        // Before loading, showing the wall starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        wall.loadAd();
        waitFor(wall::isLoaded);
        Field field = BDAppWallAd.class.getDeclaredField("loader");
        field.setAccessible(true);
        WallAdLoader loader = (WallAdLoader) field.get(wall);
        // Placement 5 goes to wallAds and 4 to nativeAds. w3 and w4 are dropped, leaving two.
        assertEquals("w1 w2 2", loader.wallAds.get(0).getAdId() + " " + loader.nativeAds.get(0).getAdId() + " "
                + (loader.wallAds.size() + loader.nativeAds.size()));

        wall.doShowAppWall();
        // a rotation keeps the wall
        ListView list = (ListView) shown(next(activity).recreate().get());
        // Child 1 of a row holds the texts: the title, then the download count.
        ViewGroup texts = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
        assertEquals("1 w1 app 12k", list.getAdapter().getCount() + " " + ((TextView) texts.getChildAt(0)).getText() + " "
                + ((TextView) texts.getChildAt(1)).getText());
        list.performItemClick(null, 0, 0);
        waitFor(() -> statuses(server, "w1").equals("[3, 9]"));

        // Built without an intent, back still finishes the activity.
        BDActivity empty = Robolectric.buildActivity(BDActivity.class).setup().get();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
