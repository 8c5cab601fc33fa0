// Stand-in for the app's backend (the passport, apollo and one hosts, which can't be reached
// here): a small HTTP server on loopback serving the same paths and bodies as the app's
// http/PassportApi, http/MoonApi and http/OneApi. Test code only; the app reaches it when the
// system property period.api.host holds the address start() returns.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in. Accounts and app secrets come from {@code stubs/backend/accounts.json};
 * everything else (tokens, profiles, records, notes, server ids) lives in memory for the life of
 * one server.
 *
 * <ul>
 * <li>POST /api/v1/users/login: body {app_key, context_params, sign} as BaseSign makes it;
 *     answers {token, user:{user_name, avatar_url}} or HTTP 401/422 with
 *     {"errors":[{code, message}]}.</li>
 * <li>POST /api/v1/user_connections/authenticate_sns: body {..., user_connection:{provider,
 *     provider_id, username, avatar_url, ...}}; answers the same {token, user} for that identity
 *     (made on first sight).</li>
 * <li>GET/POST /api/v1/profiles, POST /api/v1/profiles/reset, GET/POST/DELETE
 *     /api/v1/synchronization: need the Token header; answer the envelope {code, message, data}.</li>
 * <li>GET /app_update?version_code=N: {has_update, version_name, download_url, description},
 *     newer as set by {@link #setLatestVersion}.</li>
 * </ul>
 */
public class BackendServer {
    /** The accounts file, relative to the project folder. */
    private static final String ACCOUNTS_FILE = "stubs/backend/accounts.json";
    /** Request header carrying the login token (the app's HeadInterceptor.TOKEN). */
    private static final String TOKEN_HEADER = "Token";
    /** Signature algorithm (the app's Coder.KEY_MAC). */
    private static final String HMAC = "HmacSHA256";
    /** Provider number of a plain account login (the app's Constants.PROVIDER_BOOHEE). */
    private static final int PROVIDER_ACCOUNT = 3;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, List<String>> secrets = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private int nextServerId = 1;

    private int latestVersionCode = 0;
    private String latestVersionName = null;
    private String downloadUrl = null;
    private String updateDescription = null;

    private HttpServer server;
    private String baseUrl;

    /** One user of the backend: an account from the file or a provider identity. */
    private static final class User {
        String login;
        String password;
        String userName;
        String email;
        String cellphone;
        String avatarUrl;
        int provider = PROVIDER_ACCOUNT;
        String providerId;
        boolean profile;
        int cycle;
        int duration;
        final Map<Integer, JsonObject> records = new TreeMap<>();
        final Map<String, JsonObject> notes = new TreeMap<>();
    }

    /** A finished answer: HTTP status and JSON body. */
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A refused request: HTTP status plus the {"errors":[{code, message}]} body. */
    private static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Refused(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public BackendServer() throws IOException {
        this(new File(System.getProperty("basedir", System.getProperty("user.dir")), ACCOUNTS_FILE));
    }

    public BackendServer(File accountsFile) throws IOException {
        String text = new String(Files.readAllBytes(accountsFile.toPath()), StandardCharsets.UTF_8);
        JsonObject root = new JsonParser().parse(text).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            List<String> list = new ArrayList<>();
            for (JsonElement s : app.getAsJsonArray("secrets")) {
                list.add(s.getAsString());
            }
            secrets.put(app.get("app_key").getAsString(), list);
        }
        for (JsonElement e : root.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User user = newUser();
            user.login = str(a, "login");
            user.password = str(a, "password");
            user.userName = str(a, "user_name");
            user.email = str(a, "email");
            user.cellphone = str(a, "cellphone");
            user.avatarUrl = str(a, "avatar_url");
            if (a.has("profile") && a.get("profile").isJsonObject()) {
                JsonObject p = a.getAsJsonObject("profile");
                user.profile = true;
                user.cycle = p.get("cycle").getAsInt();
                user.duration = p.get("duration").getAsInt();
            }
            if (a.has("records") && a.get("records").isJsonArray()) {
                for (JsonElement r : a.getAsJsonArray("records")) {
                    JsonObject o = r.getAsJsonObject();
                    LocalDate start = LocalDate.now().minusDays(o.get("days_ago").getAsInt());
                    int duration = o.get("duration").getAsInt();
                    putRecord(user, nextServerId++, start.toString(),
                            start.plusDays(duration - 1).toString(), o.get("cycle").getAsInt(), duration);
                }
            }
        }
    }

    // ---------------------------------------------------------------- lifecycle

    /**
     * Starts on the loopback address with a free port and returns the base address
     * (http://loopback:port), the value for the app's period.api.host property.
     */
    public synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        String host = loopback.getHostAddress();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        baseUrl = "http://" + host + ":" + server.getAddress().getPort();
        return baseUrl;
    }

    // ---------------------------------------------------------------- settings and views for tests

    /** What GET /app_update offers; a version_code below versionCode is told to update. */
    public synchronized void setLatestVersion(int versionCode, String versionName, String downloadUrl,
                                              String description) {
        this.latestVersionCode = versionCode;
        this.latestVersionName = versionName;
        this.downloadUrl = downloadUrl;
        this.updateDescription = description;
    }

    /** A fresh token for a user, as a login would give (login, email, cellphone or provider:id). */
    public synchronized String issueToken(String login) {
        return newToken(user(login));
    }

    /** Stores a record for a user and returns its server id; endOn may be null. */
    public synchronized int addRecord(String login, String startOn, String endOn, int cycle, int duration) {
        int id = nextServerId++;
        putRecord(user(login), id, startOn, endOn, cycle, duration);
        return id;
    }

    /** Stores (or replaces) a user's note for the day recordOn. */
    public synchronized void addNote(String login, String recordOn, String flow, String painful, String sex,
                                     String mood, String symptom) {
        putNote(user(login), recordOn, flow, painful, sex, mood, symptom);
    }

    /** The user's records, ordered by start_on, each {server_id, start_on, end_on, cycle, duration}. */
    public synchronized JsonArray getRecords(String login) {
        return recordsOf(user(login));
    }

    /** The user's notes, ordered by record_on. */
    public synchronized JsonArray getNotes(String login) {
        return notesOf(user(login));
    }

    /** The user's profile as GET /api/v1/profiles answers it. */
    public synchronized JsonObject getProfile(String login) {
        return profileOf(user(login));
    }

    /** Every request so far, as "METHOD /path". */
    public synchronized List<String> getRequestLog() {
        return new ArrayList<>(requestLog);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            String query = exchange.getRequestURI().getRawQuery();
            Reply reply;
            synchronized (this) {
                requestLog.add(method + " " + path);
                try {
                    reply = route(method, path, token, query, body);
                } catch (Refused r) {
                    reply = new Reply(r.status, errors(r.code, r.getMessage()));
                }
            }
            send(exchange, reply.status, reply.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, errors(500, "服务器出错啦"));
        } finally {
            exchange.close();
        }
    }

    private Reply route(String method, String path, String token, String query, String body) throws Refused {
        switch (path) {
            case "/api/v1/users/login":
                allow(method, "POST");
                return login(json(body));
            case "/api/v1/user_connections/authenticate_sns":
                allow(method, "POST");
                return authenticateSns(json(body));
            case "/api/v1/profiles":
                allow(method, "GET", "POST");
                return "GET".equals(method) ? ok(profileOf(byToken(token)))
                        : postProfile(byToken(token), form(body));
            case "/api/v1/profiles/reset":
                allow(method, "POST");
                return resetProfile(byToken(token), form(body));
            case "/api/v1/synchronization":
                allow(method, "GET", "POST", "DELETE");
                User user = byToken(token);
                if ("GET".equals(method)) {
                    JsonObject data = new JsonObject();
                    data.add("records", recordsOf(user));
                    data.add("notes", notesOf(user));
                    return ok(data);
                }
                return "POST".equals(method) ? postSync(user, json(body)) : deleteSync(user, json(body));
            case "/app_update":
                allow(method, "GET");
                return appUpdate(form(query));
            default:
                throw new Refused(404, 404, "接口不存在");
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- passport

    private Reply login(JsonObject body) throws Refused {
        checkSign(body);
        JsonObject params;
        try {
            String decoded = new String(Base64.getDecoder().decode(str(body, "context_params")),
                    StandardCharsets.UTF_8);
            params = new JsonParser().parse(decoded).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, 40004, "请求参数有误");
        }
        String login = str(params, "login");
        String password = str(params, "password");
        if (isEmpty(login) || isEmpty(password)) {
            throw new Refused(422, 40001, "请输入账号和密码");
        }
        User user = find(login);
        if (user == null || user.password == null) {
            throw new Refused(422, 40002, "账号不存在，请先注册");
        }
        if (!user.password.equals(password)) {
            throw new Refused(422, 40003, "密码错误，请重新输入");
        }
        return new Reply(200, session(user));
    }

    private Reply authenticateSns(JsonObject body) throws Refused {
        JsonElement c = body.get("user_connection");
        if (c == null || !c.isJsonObject()) {
            throw new Refused(422, 40005, "缺少第三方账号信息");
        }
        JsonObject conn = c.getAsJsonObject();
        int provider = conn.has("provider") && !conn.get("provider").isJsonNull() ? conn.get("provider").getAsInt() : 0;
        String providerId = str(conn, "provider_id");
        if (provider <= 0 || isEmpty(providerId)) {
            throw new Refused(422, 40005, "缺少第三方账号信息");
        }
        User user = find(provider + ":" + providerId);
        if (user == null) {
            user = newUser();
            user.provider = provider;
            user.providerId = providerId;
        }
        if (!isEmpty(str(conn, "username"))) {
            user.userName = str(conn, "username");
        }
        if (!isEmpty(str(conn, "avatar_url"))) {
            user.avatarUrl = str(conn, "avatar_url");
        }
        if (!isEmpty(str(conn, "email"))) {
            user.email = str(conn, "email");
        }
        if (!isEmpty(str(conn, "cellphone"))) {
            user.cellphone = str(conn, "cellphone");
        }
        return new Reply(200, session(user));
    }

    /** sign = BASE64(HMAC(secret, app_key + context_params)), as the app's BaseSign.signature. */
    private void checkSign(JsonObject body) throws Refused {
        String appKey = str(body, "app_key");
        String contextParams = str(body, "context_params");
        String sign = str(body, "sign");
        List<String> appSecrets = appKey == null ? null : secrets.get(appKey);
        if (appSecrets == null) {
            throw new Refused(401, 40101, "应用未授权");
        }
        if (contextParams == null || sign == null) {
            throw new Refused(401, 40102, "签名校验失败");
        }
        byte[] sent = sign.getBytes(StandardCharsets.UTF_8);
        for (String secret : appSecrets) {
            if (MessageDigest.isEqual(sent, sign(appKey + contextParams, secret).getBytes(StandardCharsets.UTF_8))) {
                return;
            }
        }
        throw new Refused(401, 40102, "签名校验失败");
    }

    private static String sign(String data, String secret) {
        try {
            Mac mac = Mac.getInstance(HMAC);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject session(User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", newToken(user));
        JsonObject u = new JsonObject();
        u.addProperty("user_name", user.userName);
        u.addProperty("avatar_url", user.avatarUrl);
        answer.add("user", u);
        return answer;
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    // ---------------------------------------------------------------- apollo (envelope answers)

    private JsonObject profileOf(User user) {
        JsonObject p = new JsonObject();
        p.addProperty("cycle", user.cycle);
        p.addProperty("duration", user.duration);
        p.addProperty("profile", user.profile);
        return p;
    }

    /** Creates the profile; the last period start becomes the user's first record. */
    private Reply postProfile(User user, Map<String, String> form) {
        int cycle = toInt(form.get("cycle"));
        int duration = toInt(form.get("duration"));
        if (!lengthsValid(cycle, duration)) {
            return fail(422, "周期或经期天数不正确");
        }
        LocalDate last = date(form.get("last_date"));
        if (last == null) {
            return fail(422, "日期格式不正确，应为 yyyy-MM-dd");
        }
        user.profile = true;
        user.cycle = cycle;
        user.duration = duration;
        boolean known = false;
        for (JsonObject r : user.records.values()) {
            known |= last.toString().equals(str(r, "start_on"));
        }
        if (!known) {
            putRecord(user, nextServerId++, last.toString(), last.plusDays(duration - 1).toString(), cycle, duration);
        }
        return ok(new JsonPrimitive(true));
    }

    private Reply resetProfile(User user, Map<String, String> form) {
        int cycle = toInt(form.get("cycle"));
        int duration = toInt(form.get("duration"));
        if (!lengthsValid(cycle, duration)) {
            return fail(422, "周期或经期天数不正确");
        }
        user.cycle = cycle;
        user.duration = duration;
        return ok(new JsonPrimitive(true));
    }

    /** Stores the sent records and notes; answers the records' server ids in the order sent. */
    private Reply postSync(User user, JsonObject body) {
        List<JsonObject> records = objects(body.get("records"));
        List<JsonObject> notes = objects(body.get("notes"));
        // Check everything first, so a bad item stores nothing.
        for (JsonObject r : records) {
            if (date(str(r, "start_on")) == null || (str(r, "end_on") != null && date(str(r, "end_on")) == null)) {
                return fail(422, "经期记录日期不正确");
            }
        }
        for (JsonObject n : notes) {
            if (date(str(n, "record_on")) == null) {
                return fail(422, "日记日期不正确");
            }
        }
        JsonArray ids = new JsonArray();
        for (JsonObject r : records) {
            int id = r.has("server_id") && !r.get("server_id").isJsonNull() ? r.get("server_id").getAsInt() : -1;
            if (id <= 0 || !user.records.containsKey(id)) {
                id = nextServerId++;
            }
            putRecord(user, id, str(r, "start_on"), str(r, "end_on"), intOf(r, "cycle"), intOf(r, "duration"));
            ids.add(id);
        }
        for (JsonObject n : notes) {
            putNote(user, str(n, "record_on"), str(n, "flow"), str(n, "painful"), str(n, "sex"),
                    str(n, "mood"), str(n, "symptom"));
        }
        return ok(ids);
    }

    /** Removes the sent record ids and the notes of the sent days. */
    private Reply deleteSync(User user, JsonObject body) {
        int records = 0;
        int notes = 0;
        JsonElement r = body.get("records");
        if (r != null && r.isJsonArray()) {
            for (JsonElement id : r.getAsJsonArray()) {
                if (user.records.remove(id.getAsInt()) != null) {
                    records++;
                }
            }
        }
        JsonElement n = body.get("notes");
        if (n != null && n.isJsonArray()) {
            for (JsonElement day : n.getAsJsonArray()) {
                if (user.notes.remove(day.getAsString()) != null) {
                    notes++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("records", records);
        data.addProperty("notes", notes);
        return ok(data);
    }

    private JsonArray recordsOf(User user) {
        List<JsonObject> list = new ArrayList<>(user.records.values());
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "start_on"))
                .thenComparing(o -> o.get("server_id").getAsInt()));
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o.deepCopy());
        }
        return array;
    }

    private JsonArray notesOf(User user) {
        JsonArray array = new JsonArray();
        for (JsonObject o : user.notes.values()) {
            array.add(o.deepCopy());
        }
        return array;
    }

    private static void putRecord(User user, int id, String startOn, String endOn, int cycle, int duration) {
        JsonObject r = new JsonObject();
        r.addProperty("server_id", id);
        r.addProperty("start_on", startOn);
        r.addProperty("end_on", endOn);
        r.addProperty("cycle", cycle);
        r.addProperty("duration", duration);
        user.records.put(id, r);
    }

    private static void putNote(User user, String recordOn, String flow, String painful, String sex, String mood,
                                String symptom) {
        JsonObject n = new JsonObject();
        n.addProperty("record_on", recordOn);
        n.addProperty("flow", flow);
        n.addProperty("painful", painful);
        n.addProperty("sex", sex);
        n.addProperty("mood", mood);
        n.addProperty("symptom", symptom);
        user.notes.put(recordOn, n);
    }

    // ---------------------------------------------------------------- one

    private Reply appUpdate(Map<String, String> query) {
        int current = toInt(query.get("version_code"));
        JsonObject answer = new JsonObject();
        answer.addProperty("has_update", latestVersionCode > current);
        answer.addProperty("version_name", latestVersionName);
        answer.addProperty("download_url", downloadUrl);
        answer.addProperty("description", updateDescription);
        return new Reply(200, answer);
    }

    // ---------------------------------------------------------------- helpers

    private User newUser() {
        User user = new User();
        users.add(user);
        return user;
    }

    /** A user by login, email, cellphone or "provider:provider_id"; null when none. */
    private User find(String key) {
        for (User u : users) {
            if (key.equals(u.login) || key.equals(u.email) || key.equals(u.cellphone)
                    || (u.providerId != null && key.equals(u.provider + ":" + u.providerId))) {
                return u;
            }
        }
        return null;
    }

    private User user(String login) {
        User user = find(login);
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + login);
        }
        return user;
    }

    private User byToken(String token) throws Refused {
        User user = token == null ? null : tokens.get(token);
        if (user == null) {
            throw new Refused(401, 401, "登录已失效，请重新登录");
        }
        return user;
    }

    private static void allow(String method, String... methods) throws Refused {
        for (String m : methods) {
            if (m.equals(method)) {
                return;
            }
        }
        throw new Refused(405, 405, "不支持的请求方式");
    }

    private static JsonObject json(String body) throws Refused {
        try {
            JsonElement e = new JsonParser().parse(body);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Refused(400, 400, "请求格式有误");
    }

    /** Form or query text (a=1&b=2) as a map; empty for null. */
    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static List<JsonObject> objects(JsonElement e) {
        if (e == null || !e.isJsonArray()) {
            return Collections.emptyList();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) {
            if (item.isJsonObject()) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean lengthsValid(int cycle, int duration) {
        return cycle > 0 && duration > 0 && duration <= cycle;
    }

    /** A yyyy-MM-dd day, or null when missing or malformed. */
    private static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Reply ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("message", "success");
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return new Reply(200, envelope);
    }

    /** A refused envelope: HTTP 200 with code != 200 (reaches the app as ApiException). */
    private static Reply fail(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", JsonNull.INSTANCE);
        return new Reply(200, envelope);
    }

    private static JsonObject errors(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", list);
        return body;
    }
}
