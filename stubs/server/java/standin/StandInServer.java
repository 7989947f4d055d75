/**
 * Stand-in for the app's back-end server: an in-memory HTTP server seeded from
 * stubs/server/seed.json that answers the api/v1/... calls and serves stubs/server/uploads.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.*;

/**
 * Imitates the app's back-end by loading the seed JSON into one live object and answering HTTP
 * calls from a pool of daemon threads bound to 127.0.0.1. Each request's query string and form
 * body are merged into one parameter map. The part of the path after "api/v1/" picks a route
 * lambda, which reads and changes that shared data while holding a lock on it. Paths containing
 * "/right/" are refused unless user_id and token match a stored user. Answers go through
 * absolute() so that "/uploads/..." paths carry the caller's host. Request parameters are logged
 * per path for tests to read through requests(). Files under "uploads/" and the about page are
 * served directly.
 */
public class StandInServer {
    private static final String API = "api/v1/", NO_MEETING = "会议不存在";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One request's parameters and the logged-in user they name (or null). */
    private static class Call {
        final Map<String, String> params;
        JsonObject user;

        Call(Map<String, String> params) {
            this.params = params;
        }

        String p(String name) {
            return params.containsKey(name) ? params.get(name).trim() : "";
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Map<String, Function<Call, JsonObject>> routes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> log = new HashMap<>();
    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService pool;

    public static StandInServer start(int port) throws IOException {
        return start(port, new File("stubs/server/seed.json"));
    }

    public static StandInServer start(int port, File seed) throws IOException {
        return new StandInServer(port, seed);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in server running at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    private StandInServer(int port, File seed) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seed), UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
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

    /** The live data; changes are seen by the next request. */
    public JsonObject data() {
        return data;
    }

    /** The parameters of every request to a path like "api/v1/normal/meeting/sign", in order. */
    public List<Map<String, String>> requests(String path) {
        synchronized (log) {
            return new ArrayList<>(log.getOrDefault(path.replaceFirst("^/", ""), Collections.emptyList()));
        }
    }

    private void record(String rel, Map<String, String> params) {
        synchronized (log) {
            log.computeIfAbsent(rel, k -> new ArrayList<>()).add(Collections.unmodifiableMap(params));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
            String rel = path == null ? "" : path.replaceFirst("^/", ""), type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            if (body.size() > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseForm(new String(body.toByteArray(), UTF_8), params);
            }
            String base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port() : host);
            Function<Call, JsonObject> route = rel.startsWith(API) ? routes.get(rel.substring(API.length())) : null;
            if (route == null) record(rel, params);
            if (rel.startsWith("uploads/")) {
                serveFile(ex, rel.substring("uploads/".length()));
            } else if (rel.equals(API + "normal/common/about")) {
                send(ex, 200, "text/html; charset=utf-8", aboutHtml().getBytes(UTF_8));
            } else if (route == null) {
                sendJson(ex, 404, fail("not found"));
            } else {
                JsonElement answer;
                synchronized (data) {
                    Call c = new Call(params);
                    c.user = findUser(c.p("user_id"), c.p("token"));
                    answer = absolute(rel.contains("/right/") && c.user == null ? fail("请先登录") : route.apply(c), base);
                    record(rel, params); // once the answer is fixed, so a test that sees it may change the data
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

    private static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF_8));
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

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        File root = new File("stubs/server/uploads").getCanonicalFile(), f = new File(root, name).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            sendJson(ex, 404, fail("not found"));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/octet-stream", Files.readAllBytes(f.toPath()));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** A copy where every "/uploads/..." path (also in comma lists) gets the host prefix. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        } else if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(m -> copy.add(m.getKey(), absolute(m.getValue(), base)));
            return copy;
        } else if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(item -> copy.add(absolute(item, base)));
            return copy;
        } else if (!e.getAsJsonPrimitive().isString() || !e.getAsString().startsWith("/uploads/")) {
            return e;
        }
        StringJoiner parts = new StringJoiner(",");
        for (String part : e.getAsString().split(",")) parts.add(part.startsWith("/uploads/") ? base + part : part);
        return new JsonPrimitive(parts.toString());
    }

    private String aboutHtml() {
        String title, text;
        synchronized (data) {
            JsonObject about = data.has("about") ? data.getAsJsonObject("about") : null;
            title = html(str(about, "title"));
            text = html(str(about, "text"));
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h2>" + title + "</h2>\n<p>" + text + "</p></body></html>\n";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    /** A JSON object from key, value, key, value...; values are JSON elements or anything Gson can convert. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(String msg, Object payload) {
        return obj("success", 1, "errormsg", msg, "data", payload);
    }

    private static JsonObject fail(String msg) {
        return obj("success", 0, "errormsg", msg);
    }

    private static JsonObject paged(Call c, List<JsonObject> all) {
        int size = Math.max(1, c.num("page_size", 10)), page = Math.max(1, c.num("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(all.get(i));
        JsonObject r = ok("", items);
        r.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static long idNum(JsonObject o) {
        try {
            return Long.parseLong(str(o, "id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T ensure(JsonObject in, String key, T empty) {
        if (!in.has(key) || in.get(key).getClass() != empty.getClass()) in.add(key, empty);
        return (T) in.get(key);
    }

    /** The objects of data[key] (created when missing) whose field equals value; all if field is null. */
    private List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> all = new ArrayList<>();
        ensure(data, key, new JsonArray()).forEach(e -> all.add(e.getAsJsonObject()));
        return all.stream().filter(o -> field == null || value.equals(str(o, field))).collect(toList());
    }

    private JsonObject find(String key, String field, String value) {
        return where(key, null, null).stream()
                .filter(o -> !value.isEmpty() && value.equals(str(o, field))).findFirst().orElse(null);
    }

    private JsonObject findUser(String userId, String token) {
        JsonObject u = find("users", "user_id", userId);
        return u != null && !token.isEmpty() && token.equals(str(u, "token")) ? u : null;
    }

    private JsonArray userIds(String key, Call c) {
        JsonObject byUser = ensure(data, key, new JsonObject());
        String id = str(c.user, "user_id");
        if (!byUser.has(id)) byUser.add(id, new JsonArray());
        return byUser.getAsJsonArray(id);
    }

    private boolean userHas(String key, Call c, String id) {
        return c.user != null && userIds(key, c).contains(new JsonPrimitive(id));
    }

    private static JsonObject userOut(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String dayOf(JsonObject s) {
        String day = str(s, "begin_day"), t = str(s, "begin_time");
        return !day.isEmpty() || t.length() < 10 ? day : t.substring(5, 7) + "." + t.substring(8, 10);
    }

    private List<JsonObject> schedulesOf(String meetingId) {
        return where("schedules", "meeting_id", meetingId).stream()
                .sorted(Comparator.comparing(s -> str(s, "begin_time"))).collect(toList());
    }

    private static JsonObject scheduleOut(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : "id meeting_id title speaker_name begin_time end_time begin_day state url live_broadcast_url".split(" ")) {
            o.addProperty(k, k.equals("begin_day") ? dayOf(s) : str(s, k));
        }
        return o;
    }

    private static JsonObject playInfo(JsonObject s) {
        return obj("id", str(s, "id"), "begin_time", str(s, "begin_time"), "live_broadcast_url", str(s, "live_broadcast_url"));
    }

    private static boolean isLive(JsonObject s) {
        return "2".equals(str(s, "state"));
    }

    private JsonObject meetingOut(JsonObject m, Call c) {
        String id = str(m, "id");
        JsonObject o = m.deepCopy();
        o.addProperty("praise_num", intOf(m, "praise_num"));
        o.addProperty("view_count", intOf(m, "view_count"));
        o.addProperty("is_collection", userHas("collections", c, id) ? "1" : "0");
        o.addProperty("is_priase", userHas("praises", c, id) ? "1" : "0");
        List<JsonObject> schedules = schedulesOf(id);
        if (!schedules.isEmpty() || !o.has("schedule_days")) {
            o.addProperty("schedule_days", schedules.stream().map(StandInServer::dayOf).distinct().collect(joining(",")));
        }
        if (!o.has("about_pic")) o.addProperty("about_pic", "");
        o.add("play_info", schedules.stream().filter(StandInServer::isLive).findFirst().map(StandInServer::playInfo).orElse(null));
        o.add("first_schedule_info", schedules.isEmpty() ? null : scheduleOut(schedules.get(0)));
        return o;
    }

    private JsonObject meetingList(Call c, List<JsonObject> meetings) {
        return paged(c, meetings.stream().map(m -> meetingOut(m, c)).collect(toList()));
    }

    private void addRoutes() {
        routes.put("normal/user/login", c -> {
            JsonObject u = find("users", "mobile", c.p("mobile"));
            return u == null ? fail("该手机号未注册")
                    : str(u, "password").equals(c.p("strpwd")) ? ok("登录成功", userOut(u)) : fail("密码错误");
        });
        routes.put("right/user/silent_login", c -> ok("登录成功", userOut(c.user)));
        routes.put("right/user/get_user_info", c -> ok("", userOut(c.user)));
        routes.put("right/user/complete_info", c -> {
            for (String k : "career name hospital department title".split(" ")) {
                if (c.params.containsKey(k)) c.user.addProperty(k, c.p(k));
            }
            c.user.addProperty("audit_state", "1");
            return ok("提交成功", userOut(c.user));
        });
        routes.put("normal/user/add_suggestion", c -> {
            if (c.p("content").isEmpty()) return fail("请输入反馈内容");
            ensure(data, "suggestions", new JsonArray()).add(obj("user_id", c.p("user_id"), "content", c.p("content"), "create_time", now()));
            return ok("提交成功", null);
        });
        routes.put("normal/user/do_view_statistics", c -> {
            ensure(data, "view_statistics", new JsonArray()).add(GSON.toJsonTree(c.params));
            return ok("", null);
        });
        routes.put("right/user/set_collection", c -> collect(c, true));
        routes.put("right/user/cancle_collection", c -> collect(c, false));
        routes.put("right/user/get_collection_list", c -> {
            List<JsonObject> list = new ArrayList<>();
            userIds("collections", c).forEach(id -> list.add(0, find("meetings", "id", id.getAsString())));
            list.removeIf(Objects::isNull);
            return meetingList(c, list);
        });
        routes.put("normal/appversion/get_version_info", c -> data.has("version")
                ? ok("", obj("latest_version", data.get("version"))) : fail("暂无版本信息"));
        routes.put("normal/common/get_groupconsultation_state", c -> {
            JsonObject room = find("consultations", "code", c.p("code"));
            String state = str(room, "state");
            return room == null ? fail("会诊不存在") : ok("0".equals(state) ? "会诊尚未开始" : "2".equals(state) ? "会诊已结束" : "",
                    obj("state", state, "create_im_id", str(room, "create_im_id")));
        });
        routes.put("normal/meeting/sign", c -> {
            // counts a view of the named meeting, or a sign-in of the app when none is named
            JsonObject m = find("meetings", "id", c.p("record_id")), target = m != null ? m : data;
            if (m == null && !c.p("record_id").isEmpty()) return fail(NO_MEETING);
            String key = m != null ? "view_count" : "app_sign_count";
            target.addProperty(key, intOf(target, key) + 1);
            return ok("", obj("count", intOf(target, key)));
        });
        for (String side : new String[] {"right", "normal"}) {
            routes.put(side + "/meeting/get_detail", c -> {
                JsonObject m = find("meetings", "id", c.p("meeting_id"));
                return m == null ? fail(NO_MEETING) : ok("", meetingOut(m, c));
            });
            routes.put(side + "/meeting/set_praise", c -> praise(c, 1, side.equals("right")));
            routes.put(side + "/meeting/cancle_praise", c -> praise(c, -1, side.equals("right")));
        }
        routes.put("normal/meeting/get_live_schedule_new", c -> ok("", obj("play_info", schedulesOf(c.p("meeting_id"))
                .stream().filter(StandInServer::isLive).map(StandInServer::playInfo).collect(toList()))));
        routes.put("normal/meeting/get_schedule_list", c -> paged(c, schedulesOf(c.p("meeting_id")).stream()
                .filter(s -> dayOf(s).equals(c.p("day"))).map(StandInServer::scheduleOut).collect(toList())));
        routes.put("normal/meeting/get_meeting_list", c -> meetingList(c, where("meetings", null, null).stream()
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "begin_time")).reversed()).collect(toList())));
        routes.put("normal/meeting/share_meeting", c -> {
            JsonObject m = find("meetings", "id", c.p("meeting_id"));
            if (m == null) return fail(NO_MEETING);
            m.addProperty("share_count", intOf(m, "share_count") + 1);
            return ok("分享成功", null);
        });
        routes.put("normal/meeting/get_comment_list", c -> paged(c, where("comments", "meeting_id", c.p("meeting_id"))
                .stream().sorted(Comparator.comparing((JsonObject o) -> str(o, "create_time"))
                        .thenComparingLong(StandInServer::idNum).reversed()).collect(toList())));
        routes.put("right/meeting/add_comment", c -> {
            if (c.p("content").isEmpty() || find("meetings", "id", c.p("meeting_id")) == null) {
                return fail(c.p("content").isEmpty() ? "请输入评论内容" : NO_MEETING);
            }
            long id = 1 + where("comments", null, null).stream().mapToLong(StandInServer::idNum).max().orElse(0);
            String name = str(c.user, "name"), mobile = str(c.user, "mobile");
            if (name.isEmpty()) {
                name = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
            }
            JsonObject o = obj("id", String.valueOf(Math.max(1, id)), "meeting_id", c.p("meeting_id"),
                    "user_id", str(c.user, "user_id"), "nick_name", name, "avatar", str(c.user, "avatar"),
                    "content", c.p("content"), "create_time", now());
            ensure(data, "comments", new JsonArray()).add(o);
            return ok("评论成功", o);
        });
    }

    private JsonObject collect(Call c, boolean add) {
        if (find("meetings", "id", c.p("record_id")) == null) return fail(NO_MEETING);
        toggle("collections", c, c.p("record_id"), add);
        return ok(add ? "收藏成功" : "已取消收藏", null);
    }

    /** Praise (+1) or cancel (-1); a logged-in caller (right/) counts once. */
    private JsonObject praise(Call c, int delta, boolean perUser) {
        JsonObject m = find("meetings", "id", c.p("record_id"));
        if (m == null) return fail(NO_MEETING);
        if (!perUser || toggle("praises", c, c.p("record_id"), delta > 0)) {
            m.addProperty("praise_num", Math.max(0, intOf(m, "praise_num") + delta));
        }
        return ok(delta > 0 ? "点赞成功" : "已取消点赞", obj("praise_num", intOf(m, "praise_num")));
    }

    /** Puts id in or out of the caller's list; true if that changed it. */
    private boolean toggle(String key, Call c, String id, boolean on) {
        JsonArray ids = userIds(key, c);
        boolean had = ids.remove(new JsonPrimitive(id));
        if (on) ids.add(id);
        return had != on;
    }
}
