package com.baidu.appx.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.appx.BaiduAppX;
import com.baidu.appx.callback.Callback;
import com.baidu.appx.net.HttpConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    AdServer server;

    // what a ResponseHandler got: error, result
    static class Got extends ResponseHandler {
        final ArrayList<Object[]> calls = new ArrayList<>();

        @Override
        public void onResponse(HttpConnection conn, Callback error, JSONObject result) {
            calls.add(new Object[] {error, result});
        }
    }

    // runs the main looper (advancing its clock) until done
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * The HTTP stack sends every request to this host and port, so any host in a URL reaches the
     * local server.
     */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    // the SDK with no session and nothing queued (an earlier test may leave some), served by a new stand-in
    public static AdServer serve(String ads) throws Exception {
        BaiduAppX.init(RuntimeEnvironment.getApplication(), "app");
        SessionState.reset();
        ApiRequests.setSessionPending(false);
        ApiRequests.getPendingConnections().clear();
        AdServer server = new AdServer(ads).start();
        proxyTo(server.port());
        return server;
    }

    /**
     * Clears the proxy so later tests do not route to a stopped port.
     */
    public static void stop(AdServer server) {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void setUp() throws Exception {
        server = serve("[{\"AdId\":\"a1\",\"Title\":\"Ad\"}]");
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void firstRequestStartsSessionThenGoesWithItAndHeartbeatStarts() throws Exception {
        Got got = new Got();
        // The first call triggers a session start with action 1 and an empty session, and the
        // report waits for it.
        ApiRequests.reportRequestStatus("r1", 2, got);
        // Action 2 is awaited too: it appears without being asked for and carries the same
        // session.
        await(() -> got.calls.size() == 1 && server.find(2) != null);

        AdServer.Request start = server.requests.get(0);
        assertEquals(1, start.action);
        assertEquals("", start.session);
        assertTrue(start.params.has("IMEI") && start.params.has("CUID"));
        assertEquals("app", start.params.getString("AppIdentifier"));
        String session = new String(SessionState.getSessionId(), "utf-8");
        assertTrue(session.length() >= 32);
        assertEquals(session, server.find(200).session);
        assertEquals("r1", server.find(200).params.getString("RequestID"));
        assertEquals(session, server.find(2).session);
        assertEquals(0, ((Callback) got.calls.get(0)[0]).errorCode);
    }

    @Test
    public void failedSessionStartGoesToEveryQueuedRequest() throws Exception {
        // Nothing listens on the freed port, so the session start fails.
        ServerSocket closed = new ServerSocket(0);
        proxyTo(closed.getLocalPort());
        closed.close();
        Got click = new Got();
        Got ad = new Got();
        // Both requests queue behind the one session start, and its failure reaches each of them
        // as -2 with no result.
        ApiRequests.reportAdClick("r1", "a1", 3, click);
        ApiRequests.requestAd("imp", 1, 1, 0, 0, ad);
        await(() -> click.calls.size() == 1 && ad.calls.size() == 1);

        for (Got got : new Got[] {click, ad}) {
            assertEquals(-2, ((Callback) got.calls.get(0)[0]).errorCode);
            assertNull(got.calls.get(0)[1]);
        }
        // A failed start leaves no session behind.
        assertNull(SessionState.getSessionId());
    }

    @Test
    public void requestsReachServerWithTheirParams() throws Exception {
        Got got = new Got();
        ApiRequests.requestAd("imp1", 320, 50, 1, 2, got);
        // Calls with null handlers must still reach the server.
        ApiRequests.reportRequestStatus("r1", 3, null);
        ApiRequests.reportAdClick("r1", "a1", 3, null);
        ApiRequests.reportAttribute("imp1", 5, null);
        ApiRequests.requestResourceVersion("v2", null);
        ApiRequests.requestAppList();
        // The asserts find requests by action number, so arrival order does not matter.
        await(() -> got.calls.size() == 1 && server.requests.size() >= 8);

        assertEquals("a1", ((JSONObject) got.calls.get(0)[1]).getJSONArray("Ads").getJSONObject(0).getString("AdId"));
        // Numbers go as strings and keys in call order; the whole text is compared, so key order
        // matters.
        assertEquals("{\"impid\":\"imp1\",\"w\":\"320\",\"h\":\"50\",\"pos\":\"1\",\"attr\":\"2\"}",
                server.find(100).params.toString());
        assertEquals("{\"RequestID\":\"r1\",\"Accesstoken\":\"\",\"st\":\"3\"}", server.find(200).params.toString());
        assertEquals("a1", server.find(199).params.getString("adid"));
        assertEquals(5, server.find(105).params.getInt("attr"));
        assertEquals("v2", server.find(101).params.getString("resourceVersion"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                server.find(102).params.getJSONArray("Applist").getJSONObject(0).getString("PackageName"));
    }
}
