package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the seldenix SSP ad service (the SDK's ad requests, reports and creatives).
 * POST /ssp/ad {posid, adtype, ...} answers {message, data: [ads]} from seldenix/inventory.json:
 * the position's ads when its ad type matches, [] for a position without fill, data null for an
 * unknown position or another ad type. Paths in the ads ("/ssp/...") get this server's address.
 * GET /ssp/report?event=... and POST /ssp/console {json} are recorded in reports.
 * GET /ssp/creative/NAME serves seldenix/NAME (images, GIF, landing page, app file).
 */
final class SeldenixAdService {
    static void register(StandInServer s) throws IOException {
        JsonObject inventory = JsonParser.parseString(new String(StandInServer.resource("seldenix/inventory.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        s.on("/ssp/ad", (exchange, query) -> {
            JsonObject req = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject();
            JsonElement posId = req.get("posid");
            JsonObject pos = posId == null || posId.isJsonNull() ? null : inventory.getAsJsonObject(posId.getAsString());
            JsonObject answer = new JsonObject();
            if (pos == null || pos.get("adtype").getAsInt() != req.get("adtype").getAsInt()) {
                answer.addProperty("message", "no position " + posId + " for ad type " + req.get("adtype"));
            } else {
                JsonArray ads = pos.getAsJsonArray("ads");
                answer.addProperty("message", ads.size() == 0 ? "no fill" : "ok");
                answer.add("data", withHost(ads.deepCopy(), s.url()));
            }
            StandInServer.sendJson(exchange, answer.toString());
        });
        s.on("/ssp/report", (exchange, query) -> record(s, exchange.getRequestURI().getRawQuery(), exchange));
        s.on("/ssp/console", (exchange, query) -> record(s, StandInServer.body(exchange), exchange));
        s.on("/ssp/creative/", (exchange, query) -> {
            String name = exchange.getRequestURI().getPath().substring("/ssp/creative/".length());
            byte[] data;
            try {
                data = StandInServer.resource("seldenix/" + name);
            } catch (IOException e) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            StandInServer.send(exchange, 200, type, data);
        });
    }

    private static void record(StandInServer s, String what, HttpExchange exchange) throws IOException {
        s.reports.add(exchange.getRequestURI().getPath() + " " + what);
        StandInServer.sendJson(exchange, "{\"code\":0}");
    }

    private static JsonElement withHost(JsonElement e, String host) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, withHost(a.get(i), host));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(withHost(entry.getValue(), host));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/ssp/")) {
            return new JsonPrimitive(host + e.getAsString());
        }
        return e;
    }
}
