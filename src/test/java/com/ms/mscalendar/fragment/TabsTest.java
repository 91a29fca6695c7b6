package com.ms.mscalendar.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.appx.AdsTest;
import com.baidu.appx.protocol.ApiRequestsTest;
import com.ms.mscalendar.MainActivity;
import com.ms.mscalendar.R;
import com.ms.mscalendar.TestKit;
import com.ms.mscalendar.activity.Contact;
import com.ms.mscalendar.custom.MyImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.ConfigServer;

import static com.ms.mscalendar.TestKit.cache;
import static com.ms.mscalendar.TestKit.next;
import static com.ms.mscalendar.TestKit.sample;
import static com.ms.mscalendar.TestKit.waitFor;
import static com.ms.mscalendar.TestKit.webs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of MainActivity, each built from its file cached by SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private ConfigServer server;
    private AdServer ads;
    private Activity main;

    /**
     * ads is set only by the ad test, and server only by tests that serve, so either may be null
     * here.
     */
    @After
    public void tearDown() {
        TestKit.stop(server);
        if (ads != null) {
            ApiRequestsTest.stop(ads);
        }
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /**
     * Builds a new MainActivity on every call. The tabs read their cached files when built, so
     * cache must be called before open.
     */
    private void open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(tab);
    }

    /**
     * Idling lets the pager build the page before its views are looked up.
     */
    private void page(int tab) {
        ((ViewPager) view(R.id.mViewPagerCheck)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks by position, with no view and the id equal to the position. Returns what webs reports
     * for the page this opens.
     */
    private String tapItem(int gridId, int position) {
        AdapterView<?> grid = view(gridId);
        grid.performItemClick(null, position, position);
        return webs(main);
    }

    @Test
    public void calendarTab() throws Exception {
        server = TestKit.serve();
        // The sample's banner image is downloaded from the server started above.
        cache("actionbar.txt", sample("actionbar.json"));
        open(0);
        assertEquals("https://example.com/today", shadowOf((WebView) view(R.id.main_web_view_this)).getLastLoadedUrl());
        ((ViewGroup) view(R.id.main_actionbar_left)).getChildAt(0).performClick();
        assertEquals("天气 https://example.com/weather", webs(main));
        ((ViewGroup) view(R.id.main_actionbar_right)).getChildAt(0).performClick();
        assertEquals("签到 https://example.com/sign", webs(main));

        ViewGroup banner = view(R.id.container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        MyImageView image = (MyImageView) banner.getChildAt(0);
        // The image arrives off the main thread, so this waits for it.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertEquals("活动 https://example.com/promo", webs(main));
        assertEquals("吉日 https://example.com/gooddays", tapItem(R.id.calendar_main_grid, 1));
    }

    @Test
    public void calendarTabShowsTheFirstBaiduAdOnceLoaded() throws Exception {
        // Two ads are offered. Only n1 has a large ImageUrl and ClickType 1.
        ads = ApiRequestsTest.serve("[{AdId:n1,Title:T,IconUrl:'http://i.x/n1.png',ImageUrl:'http://i.x/n1b.png',ClickType:1,"
                + "ClickUrl:'http://c.x/n1'},{AdId:n2,Title:U,IconUrl:'http://i.x/n2.png',ClickUrl:'http://c.x/n2'}]");
        // Only the banner flags are cached.
        cache("actionbar.txt", "{\"indexBannerShow\":true,\"indexBannerType\":1}");
        open(0);
        ViewGroup banner = view(R.id.container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Exactly one child: only the first ad, n1, is shown.
        waitFor(() -> banner.getChildCount() == 1);
        MyImageView image = (MyImageView) banner.getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        image.performClick();
        // The server must record the statuses [2, 3, 9] for n1 in that order and have served n1's
        // large image.
        waitFor(() -> AdsTest.statuses(ads, "n1").equals("[2, 3, 9]") && ads.gets.contains("http://i.x/n1b.png"));
    }

    @Test
    public void almanacTab() throws Exception {
        // No server is started here; this tab's content comes only from almanac_data.txt.
        cache("almanac_data.txt", sample("almanac.json"));
        open(1);
        assertEquals("https://example.com/almanac", shadowOf((WebView) view(R.id.main_web_view_hl_this)).getLastLoadedUrl());
        assertEquals("星座 https://example.com/stars", tapItem(R.id.hl_main_grid, 1));
        ViewGroup panels = view(R.id.panel_list_linear);
        // The sample holds exactly one panel.
        assertEquals(1, panels.getChildCount());
        ((AdapterView<?>) panels.findViewById(R.id.panel_item_grid)).performItemClick(null, 0, 0);
        assertEquals("黄道吉日 https://example.com/huangdao", webs(main));
        panels.findViewById(R.id.panel_item_image).performClick();
        assertEquals("生活 https://example.com/life", webs(main));
    }

    @Test
    public void newsTab() throws Exception {
        cache("actionbar.txt", sample("actionbar.json"));
        open(2);
        assertEquals("资讯", ((TextView) view(R.id.front_new_title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) view(R.id.front_news_webs)).getChildAt(0);
        assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void toolsTab() throws Exception {
        cache("tools_data.txt", sample("tools.json"));
        open(3);
        ViewGroup panels = view(R.id.tools_panel_list_linear);
        assertEquals(1, panels.getChildCount());
        ((AdapterView<?>) panels.findViewById(R.id.panel_item_grid)).performItemClick(null, 1, 1);
        assertEquals("查快递 https://example.com/parcel", webs(main));
        // Taps through touch events, because the word sits beside the setting_btn placeholder.
        AlmanacFragmentTest.tap(AlmanacFragmentTest.word(main, R.id.setting_btn, "设置"));
        assertEquals(Contact.class.getName(), next(main));
    }

    @Test
    public void tabsOpenWithDefaultsWhenTheCachedFilesAreMissingOrBad() throws Exception {
        // Both a null and an unparseable file must give the same defaults on every tab.
        for (String bad : new String[] {null, "{bad"}) {
            for (String f : new String[] {"actionbar.txt", "almanac_data.txt", "tools_data.txt"}) {
                cache(f, bad);
            }
            // Each round builds a new activity, so it reads that round's files.
            open(0);
            assertNull(shadowOf((WebView) view(R.id.main_web_view_this)).getLastLoadedUrl());
            assertEquals(0, ((ViewGroup) view(R.id.main_actionbar_left)).getChildCount());
            assertEquals(0, ((ViewGroup) view(R.id.main_actionbar_right)).getChildCount());
            assertEquals(View.GONE, view(R.id.container).getVisibility());
            assertNull(((AdapterView<?>) view(R.id.hl_main_grid)).getAdapter());
            assertEquals(0, ((ViewGroup) view(R.id.panel_list_linear)).getChildCount());
            // With ViewPager's default offscreen limit of 1, page 2 (news) stays built while page
            // 3 is shown, so both can be checked here.
            page(3);
            assertEquals("搜索", ((TextView) view(R.id.front_new_title)).getText().toString());
            WebView news = (WebView) ((ViewGroup) view(R.id.front_news_webs)).getChildAt(0);
            // With no usable news entry, the tab falls back to a search title and this start page.
            assertEquals("http://www.baidu.com", shadowOf(news).getLastLoadedUrl());
            assertEquals(0, ((ViewGroup) view(R.id.tools_panel_list_linear)).getChildCount());
        }
    }
}
