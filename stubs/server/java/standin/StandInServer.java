/**
 * Stand-in for the app's back-end HTTP API: a small in-memory server, seeded from
 * stubs/server/seed.json, that answers the api/v1/... endpoints from its data and the request's
 * parameters, and serves plain files from stubs/server/uploads under /uploads/.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final String API = "api/v1/";

    /** One endpoint: turns a call into the JSON answer. */
    private interface Route {
        JsonObject call(Call c);
    }

    /** The parameters of one API request and the logged-in user they name (or null). */
    private static class Call {
        final Map<String, String> params;
        JsonObject user;

        Call(Map<String, String> params) {
            this.params = params;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String userId() {
            return user == null ? "" : str(user, "user_id");
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> log = new HashMap<>();
    private final JsonObject data;
    private final File uploads;
    private final HttpServer server;
    private final ExecutorService pool;

    public static StandInServer start(int port) throws IOException {
        return start(port, new File("stubs/server/seed.json"));
    }

    public static StandInServer start(int port, File seed) throws IOException {
        return new StandInServer(port, seed, new File("stubs/server/uploads"));
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in server running at " + s.url());
    }

    private StandInServer(int port, File seed, File uploads) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        this.uploads = uploads;
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live in-memory data; changes are seen by the next request. */
    public JsonObject data() {
        return data;
    }

    /** The parameters of every request received for a path like "api/v1/normal/meeting/sign", in order. */
    public List<Map<String, String>> requests(String path) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        synchronized (log) {
            List<Map<String, String>> list = log.get(key);
            return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path == null ? "" : path.startsWith("/") ? path.substring(1) : path;
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (log) {
                if (!log.containsKey(rel)) {
                    log.put(rel, new ArrayList<Map<String, String>>());
                }
                log.get(rel).add(Collections.unmodifiableMap(params));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port() : host);

            if (rel.startsWith("uploads/")) {
                serveFile(ex, rel.substring("uploads/".length()));
            } else if (rel.equals(API + "normal/common/about")) {
                send(ex, 200, "text/html; charset=utf-8", aboutHtml().getBytes(StandardCharsets.UTF_8));
            } else {
                Route route = rel.startsWith(API) ? routes.get(rel.substring(API.length())) : null;
                if (route == null) {
                    sendJson(ex, 404, fail("not found"));
                    return;
                }
                JsonElement answer;
                synchronized (data) {
                    Call c = new Call(params);
                    c.user = findUser(c.p("user_id"), c.p("token"));
                    JsonObject result = rel.contains("/right/") && c.user == null ? fail("请先登录") : route.call(c);
                    answer = absolute(result, base);
                }
                sendJson(ex, 200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, fail("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File root = uploads.getCanonicalFile();
        File f = new File(root, name).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            sendJson(ex, 404, fail("not found"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A copy of the answer where every "/uploads/..." path (also inside comma lists) gets the host prefix. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                copy.add(m.getKey(), absolute(m.getValue(), base));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(absolute(item, base));
            }
            return copy;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (!p.isString() || !p.getAsString().startsWith("/uploads/")) {
            return p;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : p.getAsString().split(",")) {
            sb.append(sb.length() == 0 ? "" : ",").append(part.startsWith("/uploads/") ? base + part : part);
        }
        return new JsonPrimitive(sb.toString());
    }

    private String aboutHtml() {
        JsonObject about;
        synchronized (data) {
            about = data.has("about") ? data.getAsJsonObject("about") : new JsonObject();
        }
        String title = html(str(about, "title")), text = html(str(about, "text"));
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h2>" + title + "</h2>\n<p>" + text + "</p></body></html>\n";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    // ---------------------------------------------------------------- answers and data helpers

    private static JsonObject ok(String msg, JsonElement payload) {
        JsonObject r = new JsonObject();
        r.addProperty("success", 1);
        r.addProperty("errormsg", msg);
        r.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", 0);
        r.addProperty("errormsg", msg);
        return r;
    }

    private static JsonObject paged(Call c, List<? extends JsonElement> all) {
        int size = Math.max(1, c.num("page_size", 10));
        int page = Math.max(1, c.num("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject r = ok("", items);
        r.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonArray array(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : objects(key)) {
            if (!value.isEmpty() && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject findUser(String userId, String token) {
        JsonObject u = find("users", "user_id", userId);
        return u != null && !token.isEmpty() && token.equals(str(u, "token")) ? u : null;
    }

    /** The per-user id list under data[key][userId] (collections, praises), created when missing. */
    private JsonArray userIds(String key, String userId) {
        if (!data.has(key) || !data.get(key).isJsonObject()) {
            data.add(key, new JsonObject());
        }
        JsonObject byUser = data.getAsJsonObject(key);
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonArray());
        }
        return byUser.getAsJsonArray(userId);
    }

    private boolean userHas(String key, Call c, String id) {
        return c.user != null && userIds(key, c.userId()).contains(new JsonPrimitive(id));
    }

    private static JsonObject userOut(JsonObject u) {
        JsonObject copy = (JsonObject) absolute(u, "");
        copy.remove("password");
        return copy;
    }

    private static String maskedMobile(String m) {
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    private static String dayOf(JsonObject s) {
        String day = str(s, "begin_day");
        String t = str(s, "begin_time");
        return !day.isEmpty() || t.length() < 10 ? day : t.substring(5, 7) + "." + t.substring(8, 10);
    }

    private List<JsonObject> schedulesOf(String meetingId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : objects("schedules")) {
            if (meetingId.equals(str(s, "meeting_id"))) {
                list.add(s);
            }
        }
        Collections.sort(list, byField("begin_time", false));
        return list;
    }

    private static Comparator<JsonObject> byField(final String field, final boolean descending) {
        return (a, b) -> (descending ? -1 : 1) * str(a, field).compareTo(str(b, field));
    }

    private static JsonObject scheduleOut(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "meeting_id", "title", "speaker_name", "begin_time", "end_time"}) {
            o.addProperty(k, str(s, k));
        }
        o.addProperty("begin_day", dayOf(s));
        for (String k : new String[] {"state", "url", "live_broadcast_url"}) {
            o.addProperty(k, str(s, k));
        }
        return o;
    }

    private static JsonObject playInfo(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(s, "id"));
        o.addProperty("begin_time", str(s, "begin_time"));
        o.addProperty("live_broadcast_url", str(s, "live_broadcast_url"));
        return o;
    }

    private JsonObject meetingOut(JsonObject m, Call c) {
        String id = str(m, "id");
        JsonObject o = (JsonObject) absolute(m, "");
        o.addProperty("praise_num", intOf(m, "praise_num"));
        o.addProperty("view_count", intOf(m, "view_count"));
        o.addProperty("is_collection", userHas("collections", c, id) ? "1" : "0");
        o.addProperty("is_priase", userHas("praises", c, id) ? "1" : "0");
        List<JsonObject> schedules = schedulesOf(id);
        Set<String> days = new LinkedHashSet<>();
        JsonElement live = JsonNull.INSTANCE;
        for (JsonObject s : schedules) {
            days.add(dayOf(s));
            if (live.isJsonNull() && "2".equals(str(s, "state"))) {
                live = playInfo(s);
            }
        }
        if (!schedules.isEmpty() || !o.has("schedule_days")) {
            o.addProperty("schedule_days", String.join(",", days));
        }
        if (!o.has("about_pic")) {
            o.addProperty("about_pic", "");
        }
        o.add("play_info", live);
        o.add("first_schedule_info", schedules.isEmpty() ? JsonNull.INSTANCE : scheduleOut(schedules.get(0)));
        return o;
    }

    private List<JsonElement> meetingsOut(List<JsonObject> meetings, Call c) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : meetings) {
            out.add(meetingOut(m, c));
        }
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    private void addRoutes() {
        // --- users
        routes.put("normal/user/login", c -> {
            JsonObject u = find("users", "mobile", c.p("mobile"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!str(u, "password").equals(c.p("strpwd"))) {
                return fail("密码错误");
            }
            return ok("登录成功", userOut(u));
        });
        routes.put("right/user/silent_login", c -> ok("登录成功", userOut(c.user)));
        routes.put("right/user/get_user_info", c -> ok("", userOut(c.user)));
        routes.put("right/user/complete_info", c -> {
            for (String k : new String[] {"career", "name", "hospital", "department", "title"}) {
                if (c.params.containsKey(k)) {
                    c.user.addProperty(k, c.p(k));
                }
            }
            c.user.addProperty("audit_state", "1");
            return ok("提交成功", userOut(c.user));
        });
        routes.put("normal/user/add_suggestion", c -> {
            if (c.p("content").isEmpty()) {
                return fail("请输入反馈内容");
            }
            JsonObject s = new JsonObject();
            s.addProperty("user_id", c.p("user_id"));
            s.addProperty("content", c.p("content"));
            s.addProperty("create_time", now());
            array("suggestions").add(s);
            return ok("提交成功", null);
        });
        routes.put("normal/user/do_view_statistics", c -> {
            JsonObject s = new JsonObject();
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                s.addProperty(e.getKey(), e.getValue());
            }
            array("view_statistics").add(s);
            return ok("", null);
        });

        // --- collections
        routes.put("right/user/set_collection", c -> collect(c, true));
        routes.put("right/user/cancle_collection", c -> collect(c, false));
        routes.put("right/user/get_collection_list", c -> {
            List<JsonObject> meetings = new ArrayList<>();
            JsonArray ids = userIds("collections", c.userId());
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject m = find("meetings", "id", ids.get(i).getAsString());
                if (m != null) {
                    meetings.add(m);
                }
            }
            return paged(c, meetingsOut(meetings, c));
        });

        // --- app-level
        routes.put("normal/appversion/get_version_info", c -> {
            JsonObject r = new JsonObject();
            r.add("latest_version", data.get("version"));
            return ok("", r);
        });
        routes.put("normal/common/get_groupconsultation_state", c -> {
            JsonObject room = find("consultations", "code", c.p("code"));
            if (room == null) {
                return fail("会诊不存在");
            }
            String state = str(room, "state");
            JsonObject r = new JsonObject();
            r.addProperty("state", state);
            r.addProperty("create_im_id", str(room, "create_im_id"));
            return ok("0".equals(state) ? "会诊尚未开始" : "2".equals(state) ? "会诊已结束" : "", r);
        });

        // --- meetings
        routes.put("normal/meeting/sign", c -> {
            JsonObject m = find("meetings", "id", c.p("record_id"));
            String key = m != null ? "view_count" : "app_sign_count";
            JsonObject target = m != null ? m : data;
            int count = intOf(target, key) + 1;
            target.addProperty(key, count);
            JsonObject r = new JsonObject();
            r.addProperty("count", count);
            return ok("", r);
        });
        Route detail = c -> {
            JsonObject m = find("meetings", "id", c.p("meeting_id"));
            return m == null ? fail("会议不存在") : ok("", meetingOut(m, c));
        };
        routes.put("right/meeting/get_detail", detail);
        routes.put("normal/meeting/get_detail", detail);
        routes.put("normal/meeting/get_live_schedule_new", c -> {
            JsonArray live = new JsonArray();
            for (JsonObject s : schedulesOf(c.p("meeting_id"))) {
                if ("2".equals(str(s, "state"))) {
                    live.add(playInfo(s));
                }
            }
            JsonObject r = new JsonObject();
            r.add("play_info", live);
            return ok("", r);
        });
        routes.put("normal/meeting/get_schedule_list", c -> {
            List<JsonElement> day = new ArrayList<>();
            for (JsonObject s : schedulesOf(c.p("meeting_id"))) {
                if (dayOf(s).equals(c.p("day"))) {
                    day.add(scheduleOut(s));
                }
            }
            return paged(c, day);
        });
        routes.put("normal/meeting/get_meeting_list", c -> {
            List<JsonObject> meetings = objects("meetings");
            Collections.sort(meetings, byField("begin_time", true));
            return paged(c, meetingsOut(meetings, c));
        });
        routes.put("right/meeting/set_praise", c -> praise(c, 1, true));
        routes.put("normal/meeting/set_praise", c -> praise(c, 1, false));
        routes.put("right/meeting/cancle_praise", c -> praise(c, -1, true));
        routes.put("normal/meeting/cancle_praise", c -> praise(c, -1, false));
        routes.put("normal/meeting/share_meeting", c -> {
            JsonObject m = find("meetings", "id", c.p("meeting_id"));
            if (m == null) {
                return fail("会议不存在");
            }
            m.addProperty("share_count", intOf(m, "share_count") + 1);
            return ok("分享成功", null);
        });

        // --- comments
        routes.put("normal/meeting/get_comment_list", c -> {
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject o : objects("comments")) {
                if (c.p("meeting_id").equals(str(o, "meeting_id"))) {
                    comments.add(o);
                }
            }
            Collections.sort(comments, (a, b) -> {
                int byTime = str(b, "create_time").compareTo(str(a, "create_time"));
                return byTime != 0 ? byTime : Long.compare(idNum(b), idNum(a));
            });
            return paged(c, new ArrayList<JsonElement>(comments));
        });
        routes.put("right/meeting/add_comment", c -> {
            if (c.p("content").isEmpty()) {
                return fail("请输入评论内容");
            }
            if (find("meetings", "id", c.p("meeting_id")) == null) {
                return fail("会议不存在");
            }
            long next = 1;
            for (JsonObject o : objects("comments")) {
                next = Math.max(next, idNum(o) + 1);
            }
            String name = str(c.user, "name");
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(next));
            o.addProperty("meeting_id", c.p("meeting_id"));
            o.addProperty("user_id", c.userId());
            o.addProperty("nick_name", name.isEmpty() ? maskedMobile(str(c.user, "mobile")) : name);
            o.addProperty("avatar", str(c.user, "avatar"));
            o.addProperty("content", c.p("content"));
            o.addProperty("create_time", now());
            array("comments").add(o);
            return ok("评论成功", o);
        });
    }

    private static long idNum(JsonObject o) {
        try {
            return Long.parseLong(str(o, "id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject collect(Call c, boolean add) {
        String id = c.p("record_id");
        if (find("meetings", "id", id) == null) {
            return fail("会议不存在");
        }
        JsonArray ids = userIds("collections", c.userId());
        JsonPrimitive key = new JsonPrimitive(id);
        ids.remove(key);
        if (add) {
            ids.add(key);
        }
        return ok(add ? "收藏成功" : "已取消收藏", null);
    }

    /** Praise (+1) or cancel (-1); for a logged-in caller (right/) the user's praise is recorded once. */
    private JsonObject praise(Call c, int delta, boolean perUser) {
        String id = c.p("record_id");
        JsonObject m = find("meetings", "id", id);
        if (m == null) {
            return fail("会议不存在");
        }
        boolean change = true;
        if (perUser) {
            JsonArray ids = userIds("praises", c.userId());
            JsonPrimitive key = new JsonPrimitive(id);
            change = delta > 0 ? !ids.contains(key) : ids.contains(key);
            ids.remove(key);
            if (delta > 0) {
                ids.add(key);
            }
        }
        if (change) {
            m.addProperty("praise_num", Math.max(0, intOf(m, "praise_num") + delta));
        }
        JsonObject r = new JsonObject();
        r.addProperty("praise_num", intOf(m, "praise_num"));
        return ok(delta > 0 ? "点赞成功" : "已取消点赞", r);
    }
}
