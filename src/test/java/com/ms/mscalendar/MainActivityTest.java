package com.ms.mscalendar;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappedTabsTurnPagesAndPagesClearBadges() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.mViewPagerCheck);
        AlphaTabsIndicator tabs = a.findViewById(R.id.alphaIndicator);
        for (int i = 0; i < 4; i++) {
            // Every tab starts with badge 3.
            tabs.getTabView(i).showNumber(3);
        }
        // Each row: the tab tapped, then the badges tabs 0 to 3 must show afterwards.
        int[][] steps = {{2, 3, 3, 0, 3}, {0, 2, 3, 0, 3}, {3, 0, 0, 0, 0}};
        for (int[] s : steps) {
            tabs.getTabView(s[0]).performClick();
            // Runs posted work so the page and badges have settled before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(s[0], pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals("tab " + i + " after page " + s[0], s[i + 1], tabs.getTabView(i).getBadgeNumber());
            }
        }
    }

    @Test
    public void tencentBannerWithNoAdLeavesBannerAreaEmpty() throws Exception {
        // Banner shown with type 2; with no ad served the container gets no child.
        TestKit.cache("actionbar.txt", "{\"check\":false,\"indexBannerShow\":true,\"indexBannerType\":2}");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.container)).getChildCount());
    }
}
