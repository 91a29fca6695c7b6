package com.baidu.appx.net;

import static com.baidu.appx.protocol.ApiRequestsTest.await;
import static com.baidu.appx.protocol.ApiRequestsTest.proxyTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.appx.BaiduAppX;
import com.baidu.appx.callback.Callback;
import com.baidu.appx.protocol.EncoderFactory;
import com.baidu.appx.protocol.ProtocolContentProvider;
import com.baidu.appx.protocol.ProtocolDataReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
    /**
     * Each callback: error, result, and whether it ran on the main thread.
     */
    final ArrayList<Object[]> calls = new ArrayList<>();

    // runs one session-start request with two attempts; returns error and result
    Object[] run() throws Exception {
        calls.clear();
        HttpConnection conn = new HttpConnection(new ProtocolContentProvider(1, EncoderFactory.plainEncoder()),
                new ProtocolDataReceiver());
        conn.retryCount = 2;
        conn.callback = (c, error, result) ->
                calls.add(new Object[] {error, result, Looper.myLooper() == Looper.getMainLooper()});
        conn.start();
        // The callback must arrive on the main thread, not on the network thread.
        await(() -> calls.size() == 1);
        assertEquals(true, calls.get(0)[2]);
        return calls.get(0);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void retriesUpToItsCountThenDeliversTheErrorOnMainThread() throws Exception {
        BaiduAppX.init(RuntimeEnvironment.getApplication(), "app-1");
        // A port that was just bound and freed has no listener, so every attempt is refused and
        // the error code is -2.
        ServerSocket closed = new ServerSocket(0);
        proxyTo(closed.getLocalPort());
        closed.close();
        Object[] refused = run();
        assertEquals(-2, ((Callback) refused[0]).errorCode);
        assertNull(refused[1]);

        AdServer server = new AdServer().start();
        proxyTo(server.port());
        // Both attempts get status 500 and no request is recorded.
        server.failNext = 2;
        Object[] failed = run();
        assertEquals("http status code 500", ((Callback) failed[0]).errorDescription);
        assertEquals(0, server.requests.size());

        // With one failure the retry succeeds, and exactly one session start is recorded.
        server.failNext = 1;
        Object[] ok = run();
        // A session id of at least 32 characters shows the retried start got through.
        assertTrue(((JSONObject) ok[1]).getString("SessionId").length() >= 32);
        assertEquals(1, server.requests.size());
        server.stop();
    }
}
