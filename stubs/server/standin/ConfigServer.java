// Stand-in for the app's config server http://api.calendar.example/ (SplashActivity's downloads,
// the images their JSON names, and BaseInfo's report). Serves the files of a folder to any GET
// path and answers any POST with 200, keeping its body. The app reaches it through the
// http.proxyHost/http.proxyPort settings (useAsProxy), with its URLs unchanged.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {
    private final HttpServer server;
    private final File folder;
    private volatile String lastBody;

    private ConfigServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ConfigServer start(File folder) throws IOException {
        return new ConfigServer(folder);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** The body of the last POST, or null before any. */
    public String lastBody() {
        return lastBody;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "text/plain";
        if ("POST".equals(exchange.getRequestMethod())) {
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                String name = file.getName();
                type = name.endsWith(".png") ? "image/png"
                        : name.endsWith(".json") ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
