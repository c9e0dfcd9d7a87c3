// Replacement for the app's HTTP server (not app code): a small working server for the app's JSON API,
// built on the JDK's com.sun.net.httpserver and Gson. The app's real server is not available.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POST /s and POST /s/v4 take a JSON body and dispatch on its actId through {@link Actions}; the
 * answer is always HTTP 200 with {"errCode":0,"errMsg":"ok", ...response bean fields}, or a
 * non-zero errCode and a Chinese errMsg for an unknown action or a business error. GET /upload/...
 * serves the files stored by 10106 (the fileUrl is relative, WAPI.urlFormatRemote makes it absolute
 * against this host).
 */
public class ReplacementServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The session cookie a login answer sets. */
    static final String SESSION_COOKIE = "sid";
    /** Actions whose answer logs an account in: code, password, quick login, register, bind mobile. */
    private static final java.util.Set<Integer> LOGIN_ACTIONS = new java.util.HashSet<>(
            java.util.Arrays.asList(120101, 30102, 30103, 30101, 30105));

    private final HttpServer http;
    private final ExecutorService executor;
    private final ServerData data;
    private final Store store;
    private final Actions actions;
    private final String url;

    private ReplacementServer(int port, ServerData data) throws IOException {
        this.data = data;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        this.http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        this.url = "http://localhost:" + http.getAddress().getPort();
        data.setBaseUrl(url);
        this.store = new Store(data);
        this.actions = new Actions(store, data);
        this.executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/s", this::handleApi);
        http.createContext("/upload/", this::handleUpload);
        http.createContext("/events/", this::handleWeb);
        http.createContext("/download/", this::handleWeb);
        http.createContext("/am/", new BjcaAm(store)::handle);
        http.createContext("/weixin/", new WeixinApi()::handle);
        ToolsActions.serveWeb(http, data);
        PatientActions.serveWeb(http, actions);
        http.createContext("/", this::handleOther);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port), with the data file found as ServerData.load() says. */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port, ServerData.load());
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server: " + e.getMessage(), e);
        }
    }

    /** Base URL without trailing slash, e.g. http://localhost:8080. */
    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued (by 10104 or 100102) for mobile, or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    public Store store() {
        return store;
    }

    public Actions actions() {
        return actions;
    }

    public ServerData data() {
        return data;
    }

    /** Runs standalone on the port given (default 8080) until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = start(port);
        System.out.println("replacement server at " + server.url() + " serving actIds " + server.actions.actIds());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.equals("/s") && !path.equals("/s/") && !path.equals("/s/v4") && !path.equals("/s/v4/")) {
                sendText(ex, 404, "not found");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                sendText(ex, 405, "POST only");
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Integer sessionDoctor = store.sessionDoctor(cookie(ex, SESSION_COOKIE));
            JsonObject res = dispatch(body, sessionDoctor);
            // a login answer (its doctor record) opens a session: later requests that carry no
            // doctorId in their body are the session's account's
            if (Store.asInt(res.get("errCode")) == 0 && LOGIN_ACTIONS.contains(actIdOf(body))
                    && res.has("doctor") && res.get("doctor").isJsonObject()) {
                String sid = store.openSession(Store.asInt(res.getAsJsonObject("doctor").get("id")));
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
            }
            sendJson(ex, res);
        } finally {
            ex.close();
        }
    }

    /** Answers one API call given its JSON body text. */
    JsonObject dispatch(String body) {
        return dispatch(body, null);
    }

    /**
     * Answers one API call; sessionDoctor (the account of the caller's session cookie, or null) is
     * passed to the handler as the request field sessionDoctorId.
     */
    JsonObject dispatch(String body, Integer sessionDoctor) {
        JsonObject req;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                return error(ApiException.BAD_REQUEST, "请求格式错误");
            }
            req = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            return error(ApiException.BAD_REQUEST, "请求格式错误");
        }
        store.logRequest(req.deepCopy());
        if (sessionDoctor != null) {
            req.addProperty("sessionDoctorId", sessionDoctor);
        }
        int actId = Store.asInt(req.get("actId"));
        Actions.Handler handler = actions.get(actId);
        if (handler == null) {
            return error(ApiException.UNKNOWN_ACTION, "服务器暂不支持该操作（actId=" + actId + "）");
        }
        try {
            JsonObject fields = handler.handle(req);
            JsonObject res = new JsonObject();
            res.addProperty("errCode", 0);
            res.addProperty("errMsg", "ok");
            if (fields != null) {
                for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                    res.add(e.getKey(), e.getValue());
                }
            }
            return res;
        } catch (ApiException e) {
            return error(e.getCode(), e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(ApiException.SERVER_ERROR, "服务器处理出错（actId=" + actId + "）");
        }
    }

    private void handleUpload(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Store.Upload upload = store.upload(path);
            if (upload == null || !"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                sendText(ex, 404, "not found");
                return;
            }
            ex.getResponseHeaders().set("Content-Type", upload.contentType);
            ex.sendResponseHeaders(200, upload.bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(upload.bytes);
            out.close();
        } finally {
            ex.close();
        }
    }

    /**
     * GET /events/...: the plain web pages the app opens, and GET /download/...: the update package
     * the data file's update offer names (a placeholder file); files under stubs/data/web (beside the
     * data file).
     */
    private void handleWeb(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String dataPath = System.getProperty(ServerData.PATH_PROPERTY);
            File dataFile = new File(dataPath == null || dataPath.trim().isEmpty() ? ServerData.DEFAULT_PATH : dataPath);
            File root = new File(dataFile.getAbsoluteFile().getParentFile(), "web").getCanonicalFile();
            File file = new File(root, path.substring(1)).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()
                    || !"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                sendText(ex, 404, "not found");
                return;
            }
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            ex.close();
        }
    }

    private void handleOther(HttpExchange ex) throws IOException {
        try {
            sendText(ex, 404, "not found");
        } finally {
            ex.close();
        }
    }

    private static int actIdOf(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? Store.asInt(e.getAsJsonObject().get("actId")) : 0;
        } catch (JsonParseException ex) {
            return 0;
        }
    }

    /** The value of one cookie of the request, or null. */
    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static JsonObject error(int code, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("errCode", code);
        res.addProperty("errMsg", message);
        return res;
    }

    private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
