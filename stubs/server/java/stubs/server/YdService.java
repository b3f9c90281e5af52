package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the yd mediation service (and the custom ad network behind its custom spread
 * adapter), from yd-sources.json: /yd/sources?key=K gives the key's ad sources (none for an unknown
 * key), each with a new req_id; /yd/report/... records the report; /ydnet/creative?place_id=P
 * serves the plain ad image for a place id the network knows, 404 for others.
 */
final class YdService {
    static void register(StandInServer s) throws IOException {
        JsonObject data = JsonParser.parseString(new String(StandInServer.resource("yd-sources.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] image = StandInServer.resource("yd-ad.png");
        s.on("/yd/sources", (exchange, query) -> {
            JsonElement sources = data.getAsJsonObject("keys").get(query.getOrDefault("key", ""));
            JsonArray answer = sources == null ? new JsonArray() : sources.getAsJsonArray().deepCopy();
            String reqId = UUID.randomUUID().toString();
            for (JsonElement source : answer) source.getAsJsonObject().addProperty("req_id", reqId);
            StandInServer.sendJson(exchange, answer.toString());
        });
        s.on("/yd/report/", (exchange, query) -> {
            s.reports.add(exchange.getRequestURI().getPath() + " " + StandInServer.body(exchange));
            StandInServer.sendJson(exchange, "{}");
        });
        s.on("/ydnet/creative", (exchange, query) -> {
            boolean known = data.getAsJsonArray("network_places").contains(new JsonPrimitive(query.getOrDefault("place_id", "")));
            StandInServer.send(exchange, known ? 200 : 404, "image/png", known ? image : new byte[0]);
        });
    }
}
