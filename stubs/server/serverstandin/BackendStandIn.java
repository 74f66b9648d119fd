package serverstandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: the sports API (TennisApi, SportSummaryApi), the account and
 * sign-in API (AccountApi, SignInApi), the file service (UploadApi) with its presigned upload
 * targets, the host that serves the uploaded files, and the place searches the court search asks
 * (Gaode's place/around and Google Places' nearbysearch), which find the venues it holds. A plain
 * JDK HttpServer on loopback that keeps what it is sent in memory (Store) and answers from it, one
 * handler per endpoint.
 *
 * It follows the app's conventions: every handled call answers HTTP 200 with the outcome in the
 * body's "status" (200 success; otherwise "reason" and "message"); a call that needs a signed-in
 * user and has none answers HTTP 401. Sign-in sets a session cookie and later calls are tied to
 * their user by the Cookie header, else by an "auth_token" field or part, else by a Bearer token.
 * Empty POST bodies are read as {}, and NaN/Infinity are accepted in JSON.
 *
 * The app keeps its base URLs (http://sportsapi.example/, ...); a run reaches this server by making
 * it the JVM's HTTP proxy (proxyThisJvm), so requests arrive with their original Host header, which
 * is also the host of the URLs this server hands out.
 */
public class BackendStandIn {

    static final String SESSION_COOKIE = "_session";

    final Store store = new Store();
    private final HttpServer server;
    private final AccountEndpoints accounts = new AccountEndpoints(this);
    private final MatchEndpoints matches = new MatchEndpoints(this);
    private final CatalogEndpoints catalog = new CatalogEndpoints(this);
    private final FileEndpoints files = new FileEndpoints(this);
    private String previousProxyHost;
    private String previousProxyPort;
    private boolean proxying;

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        accounts.register();
        matches.register();
        catalog.register();
        files.register();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendRaw(exchange, 404, "text/plain", ("no handler for " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * Starts on the given loopback port (0 picks a free one).
     */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port);
        standIn.server.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Makes this server the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the app's plain
     * HTTP calls to its own hosts arrive here unchanged. stop() restores the earlier setting.
     */
    public synchronized BackendStandIn proxyThisJvm() {
        if (!proxying) {
            previousProxyHost = System.getProperty("http.proxyHost");
            previousProxyPort = System.getProperty("http.proxyPort");
            proxying = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public synchronized void stop() {
        if (proxying) {
            restore("http.proxyHost", previousProxyHost);
            restore("http.proxyPort", previousProxyPort);
            proxying = false;
        }
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * Registers an account (as the register endpoint would) and returns its user id; lets a run
     * start with users other than the one signing in, e.g. an opponent to invite.
     */
    public long addUser(String email, String password, String username, String firstName, String lastName) {
        synchronized (store) {
            return accounts.createEmailUser(email, password, firstName, lastName, username).id;
        }
    }

    /**
     * A workout the user's watch synced to the summary service (/users/-/sports): its item as that
     * service lists it, camelCase keys, times in seconds.
     */
    public void addWatchWorkout(long userId, JsonObject item) {
        synchronized (store) {
            if (!store.watchWorkouts.containsKey(userId)) {
                store.watchWorkouts.put(userId, new ArrayList<JsonObject>());
            }
            store.watchWorkouts.get(userId).add(item);
        }
    }

    /**
     * The sensor logs the app uploaded (tennis_sensor_info and tennis_sensor_error), oldest first:
     * each with "kind" (info or error) and the "log_item" sent.
     */
    public List<JsonObject> sensorLogs() {
        synchronized (store) {
            return new ArrayList<>(store.sensorLogs);
        }
    }

    /**
     * The swing logs the app uploaded (log_engage_swings), oldest first, each with the caller's
     * "user_id".
     */
    public List<JsonObject> swingLogs() {
        synchronized (store) {
            return new ArrayList<>(store.swings);
        }
    }

    /**
     * The videos the app published (upload_media), oldest first, with the tags sent last.
     */
    public List<JsonObject> media() {
        synchronized (store) {
            return new ArrayList<>(store.media.values());
        }
    }

    /**
     * The feedback the app sent (feedback/create), oldest first, with the sender's "user_id".
     */
    public List<JsonObject> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    // ---------------------------------------------------------------- plumbing

    interface Endpoint {
        JsonObject handle(Req req) throws Exception;
    }

    /**
     * A failed call: HTTP 200 with this status, reason and message in the body.
     */
    static class Failure extends Exception {
        final int status;
        final String reason;

        Failure(int status, String reason, String message) {
            super(message);
            this.status = status;
            this.reason = reason;
        }
    }

    /**
     * No signed-in user could be found for a call that needs one: HTTP 401.
     */
    static class Unauthorized extends Exception {
    }

    /**
     * Registers one endpoint. Only the exact path is answered (contexts match by prefix).
     */
    void route(final String method, final String path, final Endpoint endpoint) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (!path.equals(exchange.getRequestURI().getPath())) {
                        sendRaw(exchange, 404, "text/plain", new byte[0]);
                        return;
                    }
                    if (!method.equals(exchange.getRequestMethod())) {
                        sendRaw(exchange, 405, "text/plain", new byte[0]);
                        return;
                    }
                    Req req = new Req(BackendStandIn.this, exchange);
                    JsonObject body;
                    int code = 200;
                    try {
                        synchronized (store) {
                            body = endpoint.handle(req);
                        }
                        if (body == null) {
                            body = new JsonObject();
                        }
                        if (!body.has("status")) {
                            body.addProperty("status", 200);
                        }
                    } catch (Failure f) {
                        body = failure(f.status, f.reason, f.getMessage());
                    } catch (Unauthorized u) {
                        code = 401;
                        body = failure(401, "unauthorized", "Please sign in again.");
                    }
                    for (Map.Entry<String, String> header : req.replyHeaders.entrySet()) {
                        exchange.getResponseHeaders().add(header.getKey(), header.getValue());
                    }
                    sendRaw(exchange, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                    sendRaw(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    static JsonObject failure(int status, String reason, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("reason", reason);
        body.addProperty("message", message);
        return body;
    }

    static void sendRaw(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // No keep-alive: each call opens its own connection through the current proxy setting, so
        // a client never reuses a connection to a stand-in of an earlier run.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * One request as the endpoints see it.
     */
    static class Req {
        final BackendStandIn standIn;
        final HttpExchange exchange;
        final byte[] raw;
        final JsonObject json;
        final Map<String, Part> parts;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> replyHeaders = new LinkedHashMap<>();

        Req(BackendStandIn standIn, HttpExchange exchange) throws IOException {
            this.standIn = standIn;
            this.exchange = exchange;
            this.raw = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                parts = Multipart.parse(raw, contentType);
                json = new JsonObject();
            } else {
                parts = new LinkedHashMap<>();
                json = parseJson(new String(raw, StandardCharsets.UTF_8));
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    query.put(key, value);
                }
            }
        }

        /**
         * Lenient: an empty body is {}, NaN and Infinity are numbers.
         */
        static JsonObject parseJson(String text) {
            if (text.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            JsonElement element = new JsonParser().parse(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        Headers headers() {
            return exchange.getRequestHeaders();
        }

        /**
         * "http://<host the request was addressed to>", the host URLs handed out point at.
         */
        String origin() {
            String host = header("Host");
            if (host == null) {
                host = "127.0.0.1:" + standIn.getPort();
            }
            return "http://" + host;
        }

        void setCookie(String name, String value) {
            replyHeaders.put("Set-Cookie", name + "=" + value + "; Path=/; HttpOnly");
        }

        /**
         * The caller: by session cookie, else auth_token (body or multipart), else Bearer token.
         */
        Store.UserRec user() {
            Store store = standIn.store;
            String cookie = header("Cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && store.sessions.containsKey(kv[1])) {
                        return store.users.get(store.sessions.get(kv[1]));
                    }
                }
            }
            String authToken = str(json, "auth_token");
            if (authToken == null && parts.containsKey("auth_token")) {
                authToken = parts.get("auth_token").text();
            }
            if (authToken != null) {
                for (Store.UserRec user : store.users.values()) {
                    if (authToken.equals(user.authToken)) {
                        return user;
                    }
                }
            }
            String authorization = header("Authorization");
            if (authorization != null && authorization.startsWith("Bearer ")) {
                Long id = store.accessTokens.get(authorization.substring("Bearer ".length()).trim());
                if (id != null) {
                    return store.users.get(id);
                }
            }
            return null;
        }

        Store.UserRec requireUser() throws Unauthorized {
            Store.UserRec user = user();
            if (user == null) {
                throw new Unauthorized();
            }
            return user;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /**
     * A number (or numeric string); 0 when missing, not a number, NaN or infinite.
     */
    static double num(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            double d = e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : Double.parseDouble(e.getAsString());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static long lng(JsonObject obj, String key) {
        return (long) num(obj, key);
    }

    static JsonObject obj(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<JsonElement> arr(JsonObject obj, String key) {
        List<JsonElement> list = new ArrayList<>();
        JsonElement e = obj == null ? null : obj.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item);
            }
        }
        return list;
    }

    static double numAt(List<JsonElement> list, int index) {
        if (index >= list.size() || !list.get(index).isJsonPrimitive()) {
            return 0;
        }
        try {
            double d = Double.parseDouble(list.get(index).getAsString());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Copies every non-null member of from into to.
     */
    static void merge(JsonObject to, JsonObject from) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            if (entry.getValue() != null && !(entry.getValue() instanceof JsonNull)) {
                to.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    static String plain(double d) {
        return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
    }

    /**
     * A multipart/form-data part.
     */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    static class Multipart {
        static Map<String, Part> parse(byte[] body, String contentType) {
            Map<String, Part> parts = new LinkedHashMap<>();
            String boundary = null;
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.startsWith("boundary=")) {
                    boundary = param.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                return parts;
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = param(line, "name");
                        part.fileName = param(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the next delimiter
                part.bytes = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, part.bytes, 0, part.bytes.length);
                if (part.name != null) {
                    parts.put(part.name, part);
                }
                pos = next;
            }
            return parts;
        }

        private static String param(String header, String key) {
            for (String piece : header.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

}
