// Part of the replacement for the app's HTTP server (not app code): tools and content (drugs, foods, recipes, cookbooks, GI tables, check items, health education, collections) and their web pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tools. The catalogues and articles are the data file's (drugCategories, drugs, foodCategories,
 * foods, recipeCategories, recipes, cookbookCategories, cookbooks, glycemicIndex, checkCategories,
 * checkItems, knowledgeCategories, articles, heatChange); collections are stored per doctor (kind
 * "collections"). The detail pages the items link to are served as plain HTML under /web/ and
 * /events/fenrobex-docApp/HeatChange.html, made from the same data.
 */
class ToolsActions {

    /** Collections of a doctor: {doctorId, knowledgeId, createTime}. */
    static final String COLLECTIONS = "collections";
    /** 10107 type of a collection. */
    static final int TYPE_COLLECTION = 25;

    private final Actions actions;

    private ToolsActions(Actions actions) {
        this.actions = actions;
    }

    /** Adds the tools' rows to the table. */
    static void register(Actions a) {
        final ToolsActions t = new ToolsActions(a);
        // drugs
        a.table.put(100701, req -> t.all("drugCategories"));
        a.table.put(101403, req -> Actions.page(t.search("drugs", -1, null, Actions.str(req, "keyword"),
                "drugName", "drugComponent", "drugIndication"), Actions.integer(req, "page")));
        // foods
        a.table.put(100710, req -> t.all("foodCategories"));
        a.table.put(100711, req -> Actions.page(t.search("foods", Actions.integer(req, "categoryId"), "foodCategoryid", null),
                Actions.integer(req, "page")));
        a.table.put(130212, req -> Actions.page(t.search("foods", Actions.integer(req, "foodCategoryId"), "foodCategoryid",
                Actions.str(req, "keyWord"), "foodName"), 0));
        // recipes and cookbooks
        a.table.put(100713, req -> t.all("recipeCategories"));
        a.table.put(100714, req -> Actions.page(t.search("recipes", Actions.integer(req, "categoryId"), "recipeCategoryid", null),
                Actions.integer(req, "page")));
        a.table.put(130214, req -> Actions.page(t.search("recipes", Actions.integer(req, "recipeCategoryId"), "recipeCategoryid",
                Actions.str(req, "keyWord"), "recipeName", "recipeList"), 0));
        a.table.put(100716, req -> t.all("cookbookCategories"));
        a.table.put(100717, req -> Actions.page(t.search("cookbooks", Actions.integer(req, "categoryId"), "cookCategoryid", null),
                Actions.integer(req, "page")));
        a.table.put(130213, req -> Actions.page(t.search("cookbooks", Actions.integer(req, "cookCategoryId"), "cookCategoryid",
                Actions.str(req, "keyWord"), "cookName", "cookMaterial"), 0));
        // glycemic index, check items
        a.table.put(100720, req -> Actions.page(t.search("glycemicIndex", Actions.integer(req, "categoryId"), "glycemicCategoryid", null),
                Actions.integer(req, "page")));
        a.table.put(100704, req -> t.all("checkCategories"));
        a.table.put(100705, req -> Actions.page(t.search("checkItems", Actions.integer(req, "categoryId"), "checkCategoryid", null),
                Actions.integer(req, "page")));
        // health education, collections
        a.table.put(10211, t::knowledgeHome);
        a.table.put(60102, req -> Actions.page(t.search("articles", Actions.integer(req, "catagoryId"), "catagoryId",
                Actions.str(req, "keyword"), "title"), Actions.integer(req, "page")));
        a.table.put(60103, t::article);
        a.table.put(60107, t::article);
        a.table.put(10205, t::addCollection);
        a.table.put(10213, t::isCollected);
        a.table.put(10206, t::collections);
        a.chain(10107, t::deleteCollection, TYPE_COLLECTION);
    }

    /** {recordList: the whole array under key}. */
    private JsonObject all(String key) {
        JsonObject res = new JsonObject();
        res.add("recordList", actions.data.getArray(key));
        return res;
    }

    /**
     * The items of key whose field equals id (id <= 0: any) and, when keyword is given, one of
     * textFields contains it.
     */
    private List<JsonObject> search(String key, int id, String field, String keyword, String... textFields) {
        List<JsonObject> found = new ArrayList<>();
        String word = keyword == null ? "" : keyword.trim();
        for (JsonElement e : actions.data.getArray(key)) {
            JsonObject item = e.getAsJsonObject();
            if (id > 0 && field != null && Actions.integer(item, field) != id) {
                continue;
            }
            if (!word.isEmpty() && !contains(item, word, textFields)) {
                continue;
            }
            found.add(item);
        }
        return found;
    }

    private static boolean contains(JsonObject item, String word, String... fields) {
        for (String f : fields) {
            String v = Actions.str(item, f);
            if (v != null && v.contains(word)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- health education

    /** 10211: the categories and the featured articles (topMark 1), pinned ones first. */
    private JsonObject knowledgeHome(JsonObject req) {
        JsonObject res = new JsonObject();
        res.add("categoryList", actions.data.getArray("knowledgeCategories"));
        JsonArray content = new JsonArray();
        for (JsonElement e : actions.data.getArray("articles")) {
            if ("1".equals(Actions.str(e.getAsJsonObject(), "topMark"))) {
                content.add(e);
            }
        }
        res.add("contentList", content);
        return res;
    }

    private JsonObject findArticle(int id) throws ApiException {
        for (JsonElement e : actions.data.getArray("articles")) {
            if (Actions.integer(e.getAsJsonObject(), "contentId") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "文章不存在或已下线");
    }

    /** 60103/60107: {knowelge: the article}. */
    private JsonObject article(JsonObject req) throws ApiException {
        JsonObject res = new JsonObject();
        res.add("knowelge", findArticle(Actions.integer(req, "contentId")));
        return res;
    }

    private JsonObject myCollection(int doctorId, int knowledgeId) {
        for (JsonObject r : actions.store.records(COLLECTIONS)) {
            if (Actions.integer(r, "doctorId") == doctorId && Actions.integer(r, "knowledgeId") == knowledgeId) {
                return r;
            }
        }
        return null;
    }

    /** 10205: collects the article once. */
    private JsonObject addCollection(JsonObject req) throws ApiException {
        int doctorId = actions.me(req).get("id").getAsInt();
        int knowledgeId = Actions.integer(req, "knowledgeId");
        findArticle(knowledgeId);
        if (myCollection(doctorId, knowledgeId) == null) {
            JsonObject record = new JsonObject();
            record.addProperty("doctorId", doctorId);
            record.addProperty("knowledgeId", knowledgeId);
            actions.saveFrom(COLLECTIONS, record);
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "收藏成功");
        return res;
    }

    /** 10213: isExist 1 when I collected contentId. */
    private JsonObject isCollected(JsonObject req) throws ApiException {
        int doctorId = actions.me(req).get("id").getAsInt();
        JsonObject res = new JsonObject();
        res.addProperty("isExist", myCollection(doctorId, Actions.integer(req, "contentId")) == null ? 0 : 1);
        return res;
    }

    /** 10206: my collected articles, newest first, as {id, title, content (url), image, edition, time}. */
    private JsonObject collections(JsonObject req) throws ApiException {
        int doctorId = actions.me(req).get("id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : actions.store.records(COLLECTIONS)) {
            if (Actions.integer(r, "doctorId") != doctorId) {
                continue;
            }
            JsonObject article;
            try {
                article = findArticle(Actions.integer(r, "knowledgeId"));
            } catch (ApiException gone) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Actions.integer(article, "contentId"));
            item.addProperty("title", Actions.str(article, "title"));
            item.addProperty("content", Actions.str(article, "url"));
            item.addProperty("image", Actions.str(article, "image"));
            item.addProperty("edition", Actions.integer(article, "edition"));
            item.addProperty("time", Actions.str(r, "createTime"));
            list.add(item);
        }
        return Actions.page(list, Actions.integer(req, "page"));
    }

    /** 10107 type 25: removes my collection of the article recordId. */
    private JsonObject deleteCollection(JsonObject req) throws ApiException {
        int doctorId = actions.me(req).get("id").getAsInt();
        JsonObject r = myCollection(doctorId, Actions.integer(req, "recordId"));
        if (r == null || !actions.store.deleteRecord(COLLECTIONS, Actions.integer(r, "id"))) {
            throw new ApiException(ApiException.NOT_FOUND, "记录不存在或已删除");
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    // ---------------------------------------------------------------- web pages

    /** Serves /web/{key}/{id} (one item of the data), /web/{key}?{field}={value} (a list) and the heat-change page. */
    static void serveWeb(HttpServer http, final ServerData data) {
        http.createContext("/web/", ex -> {
            try {
                String[] parts = ex.getRequestURI().getPath().substring(5).split("/");
                String page = parts.length >= 2 ? itemPage(data, parts[0], parts[1])
                        : listPage(data, parts[0], ex.getRequestURI().getRawQuery());
                send(ex, page);
            } finally {
                ex.close();
            }
        });
        http.createContext("/events/fenrobex-docApp/HeatChange.html", ex -> {
            try {
                send(ex, heatPage(data, ex.getRequestURI().getRawQuery()));
            } finally {
                ex.close();
            }
        });
    }

    private static String itemPage(ServerData data, String key, String id) {
        for (JsonElement e : data.getArray(key)) {
            JsonObject item = e.getAsJsonObject();
            if (id.equals(Actions.str(item, "id", "contentId", "drugId"))) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, JsonElement> f : item.entrySet()) {
                    String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                    if (v.isEmpty() || v.startsWith("http") || f.getKey().toLowerCase().contains("id")) {
                        continue;
                    }
                    body.append("<p>").append(esc(v)).append("</p>\n");
                }
                return html(title(item), body.toString());
            }
        }
        return null;
    }

    private static String listPage(ServerData data, String key, String query) {
        String field = null;
        String value = null;
        String first = query == null ? "" : query.split("&")[0];
        if (first.contains("=")) {
            field = decode(first.substring(0, first.indexOf('=')));
            value = decode(first.substring(first.indexOf('=') + 1));
        }
        StringBuilder body = new StringBuilder("<ul>\n");
        int n = 0;
        for (JsonElement e : data.getArray(key)) {
            JsonObject item = e.getAsJsonObject();
            if (field != null && !value.equals(Actions.str(item, field))) {
                continue;
            }
            body.append("<li><a href=\"/web/").append(key).append('/').append(Actions.str(item, "id", "contentId", "drugId"))
                    .append("\">").append(esc(title(item))).append("</a></li>\n");
            n++;
        }
        return n == 0 ? null : html("列表", body.append("</ul>\n").toString());
    }

    private static String heatPage(ServerData data, String query) {
        String first = query == null ? "" : query.split("&")[0];
        String id = first.startsWith("id=") ? first.substring(3) : null;
        StringBuilder body = new StringBuilder();
        for (JsonElement e : data.getArray("heatChange")) {
            JsonObject group = e.getAsJsonObject();
            if (id == null || id.equals(Actions.str(group, "id"))) {
                body.append("<h2>").append(esc(Actions.str(group, "name"))).append("</h2>\n<p>")
                        .append(esc(Actions.str(group, "content"))).append("</p>\n");
            }
        }
        return body.length() == 0 ? null : html("食物交换份", body.toString());
    }

    private static String title(JsonObject item) {
        for (Map.Entry<String, JsonElement> f : item.entrySet()) {
            String k = f.getKey();
            if ((k.endsWith("Name") && !k.contains("Category")) || k.endsWith("Title") || k.equals("title")) {
                return f.getValue().getAsString();
            }
        }
        return "";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body><h1>"
                + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void send(HttpExchange ex, String page) throws IOException {
        byte[] bytes = (page == null ? "页面不存在" : page).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (page == null ? "text/plain" : "text/html") + "; charset=utf-8");
        ex.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
