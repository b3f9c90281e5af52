package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside servers the app and its SDKs talk to (the rank service, the category
 * and book service with its cover images, the seldenix ad service and the yd ad-source service).
 * One JDK HttpServer on a free loopback port; each service registers its paths here and answers
 * from its own data files under stubs/server/resources. start() points the settings at it.
 */
public final class StandInServer {
    /** Setting: base URL that the app's HTTP client and image loader send their requests to. */
    public static final String APP_HOST = "legado.http.host";
    /** Setting: base URL of the seldenix SDK's ad service. */
    public static final String SELDENIX_AD_URL = "seldenix.ad.url";
    /** Setting: the yd SDK's service base URL (ad sources and reports). */
    public static final String YD_API = "yd.api.url";

    public interface Handler {
        void handle(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    private final HttpServer http;
    /** What the services received as reports, as "path query-or-body", in arrival order. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        SeldenixAdService.register(server);
        YdService.register(server);
        CatalogService.register(server);
        RankService.register(server);
        server.http.start();
        System.setProperty(APP_HOST, server.url());
        System.setProperty(SELDENIX_AD_URL, server.url());
        System.setProperty(YD_API, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void on(String path, Handler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange, query(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A data file of the stand-ins, from the class path (stubs/server/resources/stubs/server/...). */
    static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("no data file " + name);
            return in.readAllBytes();
        }
    }
}
