package com.ms.mscalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ms.mscalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ms.mscalendar.TestKit.cache;
import static com.ms.mscalendar.TestKit.sample;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * The title must match, the up arrow must be on, and tapping home must finish the activity.
     */
    private static void assertUpShownAndClosing(AppCompatActivity a, String title) {
        ActionBar bar = a.getSupportActionBar();
        assertEquals(title, bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactListOpensEachItemInWebs() throws Exception {
        // The sample list has two items, and the second one opens Webs.
        cache("contact.txt", sample("contact.json"));
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        ListView list = contact.findViewById(R.id.contact_lists);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second item.
        list.performItemClick(null, 1, 1);

        Intent intent = shadowOf(contact).getNextStartedActivity();
        Webs webs = Robolectric.buildActivity(Webs.class, intent).setup().get();
        // Webs sets its WebView as the first child of the content view.
        WebView page = (WebView) ((ViewGroup) webs.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/about", shadowOf(page).getLastLoadedUrl());
        assertUpShownAndClosing(webs, "关于我们");
        assertUpShownAndClosing(contact, "联系我们");
    }

    @Test
    public void contactListStaysEmptyWhenTheCachedFileIsMissingBadOrEmpty() throws Exception {
        // A missing file, malformed JSON and an empty items array all give an empty list.
        for (String text : new String[] {null, "{bad", "{\"items\":[]}"}) {
            cache("contact.txt", text);
            Activity contact = Robolectric.buildActivity(Contact.class).setup().get();
            ListView list = contact.findViewById(R.id.contact_lists);
            assertEquals(text, 0, list.getCount());
        }
    }
}
