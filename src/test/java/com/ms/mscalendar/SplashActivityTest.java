package com.ms.mscalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.baidu.android.bba.common.util.CommonParam;
import com.ms.mscalendar.activity.Xieyi;
import com.ms.mscalendar.adv.BdSplashActivity;
import com.ms.mscalendar.adv.CustomActivity;
import com.ms.mscalendar.adv.TxSplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.ConfigServer;

import static com.ms.mscalendar.TestKit.cache;
import static com.ms.mscalendar.TestKit.next;
import static com.ms.mscalendar.TestKit.sample;
import static com.ms.mscalendar.TestKit.waitFor;
import static com.ms.mscalendar.TestKit.webs;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ConfigServer server;

    @After
    public void tearDown() {
        // Also clears proxy properties that a test set by hand without a server.
        TestKit.stop(server);
    }

    private static Activity splash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartAsksForTheAgreementOnce() throws Exception {
        server = TestKit.serve();
        // An empty agreement file counts as not yet agreed, as does a missing one.
        cache("yonghuzhiyin.txt", "");
        assertEquals(Xieyi.class.getName(), next(splash(null)));
        cache("yonghuzhiyin.txt", null);
        // Without the file the splash starts Xieyi and finishes itself.
        Activity s = splash(null);
        Intent toXieyi = shadowOf(s).getNextStartedActivity();
        assertTrue(s.isFinishing());
        assertEquals(Xieyi.class.getName(), toXieyi.getComponent().getClassName());
        Activity x = Robolectric.buildActivity(Xieyi.class, toXieyi).setup().get();

        WebView page = x.findViewById(R.id.web_zhiyin);
        String link = "http://pro.apphost.example/yonghuxieyi.html";
        // Links inside the agreement page open in Webs instead of loading in the WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        assertEquals("用户服务协议 " + link, webs(x));

        // Accepting restarts SplashActivity, which then goes on to CustomActivity.
        x.findViewById(R.id.xieyi_btn).performClick();
        Intent again = shadowOf(x).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(CustomActivity.class.getName(), next(splash(again)));
    }

    @Test
    public void startSendsBaseInfoAndSavesTheConfig() throws Exception {
        server = TestKit.serve();
        // Agreement already given, so the splash goes straight on.
        cache("yonghuzhiyin.txt", "yes");
        Activity s = splash(null);
        assertEquals(CustomActivity.class.getName(), next(s));
        assertTrue(s.isFinishing());

        // The sample file the server holds, and the app file it must be saved as, text for text.
        String[][] saved = {{"almanac.json", "almanac_data.txt"}, {"tools.json", "tools_data.txt"},
                {"actionbar.json", "actionbar.txt"}, {"contact.json", "contact.txt"}};
        for (String[] f : saved) {
            File file = new File(s.getFilesDir(), f[1]);
            String want = sample(f[0]);
            // Downloads run in the background; read gives null until the file can be read.
            waitFor(() -> file.exists() && want.equals(read(file)));
        }
        // The last body the server got is the base info: cuid, model, OS release and version 1.0.
        waitFor(() -> server.lastBody() != null);
        JSONObject info = new JSONObject(server.lastBody());
        assertEquals(CommonParam.getCUID(s), info.getString("cuid"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("os"));
        assertEquals("1.0", info.getString("version"));
    }

    @Test
    public void opensTheScreenTheCachedActionBarAsks() throws Exception {
        // No server: downloads fail at once and leave the cached file as written here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        cache("yonghuzhiyin.txt", "yes");
        // Types 1 and 2 pick the two splash ad screens. Type 0, openScreenShow false or unreadable
        // JSON fall back to CustomActivity.
        Object[][] cases = {
                {"{\"openScreenShow\":true,\"openScreenType\":1}", BdSplashActivity.class},
                {"{\"openScreenShow\":true,\"openScreenType\":2}", TxSplashActivity.class},
                {"{\"openScreenShow\":true,\"openScreenType\":0}", CustomActivity.class},
                {"{\"openScreenShow\":false,\"openScreenType\":1}", CustomActivity.class},
                {"{bad", CustomActivity.class}};
        for (Object[] c : cases) {
            cache("actionbar.txt", (String) c[0]);
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), next(splash(null)));
        }
    }

    /**
     * Gives null on any failure, so waitFor keeps polling.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
