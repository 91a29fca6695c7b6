// Stand-in for the Baidu ad server http://sdk-api.example/api.ashx (ProtocolContentProvider.apiUrl), reached
// through http.proxyHost=127.0.0.1 / http.proxyPort=port(). It reads the request packets PacketBuilder writes
// and answers in the packet format ResponseParser reads: action 1 starts a session, action 100 returns the ads it
// was given (as "Ads"; a banner request, attr 2, also gets the first ad's fields at the top), every other action
// ResultCode 0. It records each request (action, session, params), and the url of each GET (images, tracking).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AdServer {
    public static class Request {
        public final int action;
        public final String session;
        public final JSONObject params;

        Request(int action, String session, JSONObject params) {
            this.action = action;
            this.session = session;
            this.params = params;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    // the next that many requests get HTTP 500
    public volatile int failNext = 0;
    // the urls of GET requests (images, tracking), each answered 200 with no body
    public final List<String> gets = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
    private volatile JSONArray ads;
    private HttpServer server;

    public AdServer() {
        this("[]");
    }

    // adsJson: a JSON array of ad objects, served to action 100
    public AdServer(String adsJson) {
        setAds(adsJson);
    }

    public static AdServer fromFile(String path) throws IOException {
        return new AdServer(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public void setAds(String adsJson) {
        try {
            ads = new JSONArray(adsJson);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public AdServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // the first recorded request of that action, or null
    public Request find(int action) {
        synchronized (requests) {
            for (Request r : requests) {
                if (r.action == action) {
                    return r;
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (failNext > 0) {
            failNext--;
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        if ("GET".equals(ex.getRequestMethod())) {
            gets.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        byte[] reply;
        try {
            reply = answer(body);
        } catch (Exception e) {
            reply = packet(0, 6, new byte[0]);
        }
        ex.sendResponseHeaders(200, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }

    // request: session(32) version(2) encoder(1) action(2) signature offset(1) signature(4) session key(32) params
    private byte[] answer(byte[] b) throws Exception {
        if (b.length < 74) {
            return packet(0, 1, new byte[0]);
        }
        String session = new String(b, 0, 32, StandardCharsets.UTF_8).replace("\0", "");
        int action = (b[35] & 0xFF) | (b[36] & 0xFF) << 8;
        byte[] content = Arrays.copyOfRange(b, 74, b.length);
        if (content.length > 0 && !signature(content, b[37]).equals(new String(b, 38, 4, StandardCharsets.UTF_8))) {
            return packet(0, 10, new byte[0]);
        }
        if (b[34] != 0) {
            return packet(0, 12, new byte[0]);
        }
        JSONObject params = content.length == 0 ? null : new JSONObject(new String(content, StandardCharsets.UTF_8));
        requests.add(new Request(action, session, params));
        JSONObject result = new JSONObject().put("ResultCode", "0");
        if (action == 1) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sessions.add(id);
            result.put("SessionId", id);
        } else if (!sessions.contains(session)) {
            return packet(0, 2, new byte[0]);
        } else if (action == 100) {
            result.put("Ads", ads);
            // a banner request (attr 2) gets the first ad itself as the answer
            if ("2".equals(params.optString("attr")) && ads.length() > 0) {
                JSONObject ad = ads.getJSONObject(0);
                for (java.util.Iterator<String> keys = ad.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    result.put(key, ad.get(key));
                }
            }
        }
        return packet(0, 0, result.toString().getBytes(StandardCharsets.UTF_8));
    }

    // response: codec(1) 0 0 error code(4, little-endian) signature offset(1) signature(4), zeros to 32, body
    public static byte[] packet(int codec, int error, byte[] body) {
        byte[] p = new byte[32 + body.length];
        p[0] = (byte) codec;
        for (int i = 0; i < 4; i++) {
            p[3 + i] = (byte) (error >> (8 * i));
        }
        if (body.length > 0) {
            int offset = new Random().nextInt(Math.min(29, Base64.getEncoder().encodeToString(body).length() - 3));
            p[7] = (byte) offset;
            System.arraycopy(signature(body, offset).getBytes(StandardCharsets.UTF_8), 0, p, 8, 4);
            System.arraycopy(body, 0, p, 32, body.length);
        }
        return p;
    }

    private static String signature(byte[] content, int offset) {
        String b64 = Base64.getEncoder().encodeToString(content);
        return offset + 4 <= b64.length() ? b64.substring(offset, offset + 4) : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
