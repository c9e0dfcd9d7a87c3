// Replacement for the app's HTTP server (not app code): the content only the server owns, read from
// stubs/data/server-data.json (or the file named by the system property stubserver.data).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Read-only view of the data file. Every value handed out is a deep copy in which the text "{base}"
 * is replaced by the server's own URL, so callers may change what they get.
 */
public class ServerData {

    public static final String DEFAULT_PATH = "stubs/data/server-data.json";
    public static final String PATH_PROPERTY = "stubserver.data";

    private final JsonObject root;
    private String baseUrl = "";

    public ServerData(JsonObject root) {
        this.root = root;
    }

    /** Loads the file named by -Dstubserver.data, else stubs/data/server-data.json under the working directory. */
    public static ServerData load() throws IOException {
        String path = System.getProperty(PATH_PROPERTY);
        if (path == null || path.trim().isEmpty()) {
            path = DEFAULT_PATH;
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("server data file not found: " + file.getAbsolutePath()
                    + " (set -D" + PATH_PROPERTY + "=<path>)");
        }
        Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
        try {
            return new ServerData(JsonParser.parseReader(reader).getAsJsonObject());
        } finally {
            reader.close();
        }
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Replaces a value of the data, as a test's own call (for example a newer update offer). */
    public synchronized void put(String key, JsonElement value) {
        root.add(key, value);
    }

    public boolean has(String key) {
        return root.has(key) && !root.get(key).isJsonNull();
    }

    /** Deep copy of the value under key with {base} replaced, or null when absent. */
    public JsonElement get(String key) {
        JsonElement e = root.get(key);
        return e == null || e.isJsonNull() ? null : resolve(e);
    }

    public JsonArray getArray(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public JsonObject getObject(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public String getString(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    public int getInt(String key, int fallback) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : fallback;
    }

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(resolve(item));
            }
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{base}", baseUrl));
        }
        return e.deepCopy();
    }
}
