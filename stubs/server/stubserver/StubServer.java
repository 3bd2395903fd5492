// Stand-in for the bank's servers: one HTTP server on 127.0.0.1 that answers every service path the app
// calls, keeping its state in memory, seeded from the data files beside it (stubserver/data/<part>.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    /** token -> user id ("" for application and client tokens) and its kind. */
    private final Map<String, String[]> tokens = new HashMap<>();
    /** user id -> the one access token of that user's session. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JsonElement> replies = new HashMap<>();
    private final List<JsonObject> acks = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> dropNext = new HashSet<>();
    private final List<JsonObject> journal = new ArrayList<>();
    final Random random = new Random();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            for (Part part : Parts.all()) {
                part.register(server);
            }
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18480);
        System.out.println("stand-in server listening on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    /** Registers a handler for a path that needs the current access token of a signed-in user.
     * A path ending in "/*" takes every path below it. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Registers a handler for a path that is called without a user token (sign-in calls). */
    public void open(String path, Handler handler) {
        handlers.put(path, handler);
        open.add(path);
    }

    /** The parsed data file stubserver/data/<part>.json of this server; mutable, read once per server. */
    public synchronized JsonObject data(String part) {
        JsonObject d = data.get(part);
        if (d == null) {
            InputStream in = StubServer.class.getResourceAsStream("/stubserver/data/" + part + ".json");
            if (in == null) {
                throw new IllegalArgumentException("no data file for part " + part);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                d = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            data.put(part, d);
        }
        return d;
    }

    /** The agent with this user id in data/start.json, or null. */
    public synchronized JsonObject agent(String userId) {
        for (JsonElement a : data("start").getAsJsonArray("agents")) {
            if (userId != null && a.getAsJsonObject().get("userId").getAsString().equalsIgnoreCase(userId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Receipt acknowledgements received so far (request bodies, in order). */
    public synchronized List<JsonObject> acks() {
        return new ArrayList<>(acks);
    }

    synchronized void addAck(JsonObject body) {
        acks.add(body);
    }

    /** Records a transaction made at an outlet: {date (yyyy-MM-dd, today when absent), agentOid, loginId, type (the
     * receipt type the reprint screen knows: SelfDeposit, Withdrawal, Transfer, BillDeposit...), amount, traceId,
     * accountNo, mobileNo, cbsRef, receipt (the receipt object the app prints)}. Reports and reprints read it. */
    public synchronized void journal(JsonObject entry) {
        if (!entry.has("date")) {
            entry.addProperty("date", LocalDate.now().toString());
        }
        journal.add(entry);
    }

    /** The transactions recorded so far, in order. */
    public synchronized List<JsonObject> journal() {
        return new ArrayList<>(journal);
    }

    /** The last OTP sent to this mobile number, or null. */
    public synchronized String otp(String mobileNo) {
        return otps.get(mobileNo);
    }

    synchronized void putOtp(String mobileNo, String otp) {
        otps.put(mobileNo, otp);
    }

    /** The envelope answered to the request with this header.requestId (or this id and a "-service" suffix), or null. */
    public synchronized JsonElement reply(String requestId) {
        if (replies.containsKey(requestId)) {
            return replies.get(requestId);
        }
        for (Map.Entry<String, JsonElement> r : replies.entrySet()) {
            if (r.getKey().startsWith(requestId + "-")) {
                return r.getValue();
            }
        }
        return null;
    }

    /** The next call on this path is handled and remembered, but answered with HTTP 408 (its reply is lost). */
    public synchronized void dropNextReply(String path) {
        dropNext.add(path);
    }

    /** Ends the session of this user: its access token is no longer accepted. */
    public synchronized void endSession(String userId) {
        sessions.remove(userId);
    }

    synchronized String issueToken(String kind, String userId) {
        String token = kind + "-" + UUID.randomUUID();
        tokens.put(token, new String[]{kind, userId});
        if ("user".equals(kind)) {
            String old = sessions.put(userId, token);
            if (old != null) {
                tokens.remove(old);
            }
        }
        return token;
    }

    /** True when the token was issued as this kind ("app", "client", "user") and, for users, is the current one. */
    synchronized boolean valid(String token, String kind) {
        String[] t = tokens.get(token);
        return t != null && t[0].equals(kind) && (!"user".equals(kind) || token.equals(sessions.get(t[1])));
    }

    synchronized String userOf(String token) {
        String[] t = tokens.get(token);
        return t == null || !valid(token, t[0]) ? null : t[1];
    }

    String newTraceId() {
        StringBuilder s = new StringBuilder(LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")));
        for (int i = 0; i < 6; i++) {
            s.append("ABCDEFGHJKLMNPQRSTUVWXYZ".charAt(random.nextInt(24)));
        }
        return s.toString();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Call.Reply reply = handle(ex);
            byte[] out = reply.json == null ? new byte[0] : reply.json.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized Call.Reply handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Handler handler = handlers.get(path);
        String key = path;
        if (handler == null) {
            for (String p : handlers.keySet()) {
                if (p.endsWith("/*") && path.startsWith(p.substring(0, p.length() - 1))) {
                    handler = handlers.get(p);
                    key = p;
                }
            }
        }
        if (handler == null) {
            return new Call.Reply(404, null);
        }
        boolean rest = path.startsWith("/v1/");
        String text = read(ex.getRequestBody());
        JsonObject json = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject header = rest ? new JsonObject() : object(json, "header");
        JsonObject meta = rest ? new JsonObject() : object(json, "meta");
        JsonObject body = rest ? json : object(json, "body");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "").trim();
        Call call = new Call(this, ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
                ex.getRequestHeaders(), header, meta, body, token);

        if (!open.contains(key) && !valid(token, "user")) {
            if (rest) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "Session expired, please sign in again");
                return call.json(401, error);
            }
            return call.fail("401", "Session expired, please sign in again");
        }
        Call.Reply reply = handler.handle(call);
        if (!rest && header.has("requestId") && reply.json != null) {
            replies.put(header.get("requestId").getAsString(), reply.json);
        }
        return dropNext.remove(path) ? call.status(408) : reply;
    }

    private static JsonObject object(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return q;
    }
}
