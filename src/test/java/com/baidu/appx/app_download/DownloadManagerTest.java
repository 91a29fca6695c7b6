package com.baidu.appx.app_download;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.appx.AdsTest;
import com.baidu.appx.core.ClickHandler;
import com.baidu.appx.data.AdData2;
import com.baidu.appx.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static android.app.DownloadManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    final Activity activity = AdsTest.activity();
    /**
     * Robolectric's shadow stands behind the system DownloadManager.
     */
    final android.app.DownloadManager system = activity.getSystemService(android.app.DownloadManager.class);

    final ArrayList<String> heard = new ArrayList<>();

    // its host writes down the events of its clicks
    ClickHandler handler(String name) {
        return new ClickHandler(new ClickHandler.Host() {
            public void onAdEvent(AdItem item, int type) {
                heard.add(name + type);
            }

            public Activity getActivity(ClickHandler handler) {
                return activity;
            }
        });
    }

    // download n (from 0) ends with that status
    void complete(long n, int status) {
        ((ShadowRequest) Shadow.extract(shadowOf(system).getRequest(n))).setStatus(status);
        // The broadcast carries the id whose status was just set. Idling the main looper lets the
        // receiver run.
        activity.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, n));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClickDownloadsTheAppAndOpensItTellingOnlyItsOwnClick() throws Exception {
        // Clears the singleton so state from an earlier test does not carry over.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdData2 app = new AdData2(new JSONObject("{ClickUrl:'http://d.x/get/app.apk?v=2',AppName:Game}"));
        ClickHandler first = handler("a");
        // Only a click passed true adds event 3. Each click enqueues its own download.
        first.handleClick(app, true);
        handler("b").handleClick(app, false);
        // Events are recorded synchronously inside handleClick.
        assertEquals("[a3, a5, a6, b5, b6]", heard.toString());
        ShadowRequest request = Shadow.extract(shadowOf(system).getRequest(0));
        assertEquals("http://d.x/get/app.apk?v=2 Game app.apk", request.getUri() + " " + request.getTitle() + " "
                + request.getDestination().getLastPathSegment());

        // Download 0 belongs to a, so only a hears 8, and the APK is opened with the
        // package-archive type.
        complete(0, STATUS_SUCCESSFUL);
        assertEquals("a8", heard.get(5));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive " + system.getUriForDownloadedFile(0),
                open.getAction() + " " + open.getType() + " " + open.getData());

        // Download 1 belongs to b, so only b hears the failure.
        complete(1, STATUS_FAILED);
        assertEquals("b7", heard.get(6));

        // no app opens it
        first.handleClick(app, false);
        // With checkActivities on, starting an intent that no activity resolves throws. After 8, a
        // then hears 7.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        complete(2, STATUS_SUCCESSFUL);
        assertEquals("[a5, a6, a8, a7]", heard.subList(7, 11).toString());
    }
}
