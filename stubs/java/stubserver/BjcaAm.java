// Part of the replacement for the app's HTTP servers (not app code): the BJCA account server the
// BJCA REST SDK talks to (BjcaRestSdk), reached under /am/ when the setting bjca.am.url points here.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Serves the OAuth attribute call {@code bjca/random/getAllUserAttributesByOAuth2?accessToken=...}
 * from the stored "bjcaUser" records ({accessToken, uniqueId, name, mobile, ...}; only a test's own
 * call stores one). The reply is the SDK's wire form: every attribute a one-element array, e.g.
 * {"status":["0"],"message":["获取成功"],"uniqueId":["..."]}; an unknown token answers status 201.
 * Other paths answer 404.
 */
class BjcaAm {

    private final Store store;

    BjcaAm(Store store) {
        this.store = store;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.endsWith("/bjca/random/getAllUserAttributesByOAuth2")) {
                send(ex, 404, "not found");
                return;
            }
            String token = param(ex.getRequestURI().getRawQuery(), "accessToken");
            JsonObject user = null;
            for (JsonObject r : store.records("bjcaUser")) {
                if (token != null && token.equals(Actions.str(r, "accessToken"))) {
                    user = r;
                }
            }
            StringBuilder body = new StringBuilder("{");
            if (user == null) {
                body.append(attr("status", "201")).append(',').append(attr("message", "accessToken无效或已过期"));
            } else {
                body.append(attr("status", "0")).append(',').append(attr("message", "获取成功"));
                for (Map.Entry<String, com.google.gson.JsonElement> e : user.entrySet()) {
                    if (!e.getKey().equals("accessToken") && !e.getKey().equals("id") && e.getValue().isJsonPrimitive()) {
                        body.append(',').append(attr(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
            send(ex, 200, body.append('}').toString());
        } finally {
            ex.close();
        }
    }

    private static String attr(String name, String value) {
        return "\"" + name + "\":[\"" + value.replace("\"", "") + "\"]";
    }

    static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
