// Stand-in for the bank's servers: one request to the stand-in server, and the helpers that build its reply.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;
import java.util.Map;

public final class Call {
    /** Request envelope parts; for REST paths (/v1/...) header and meta are empty and body is the whole JSON. */
    public final JsonObject header;
    public final JsonObject meta;
    public final JsonObject body;
    public final String path;
    public final String method;
    public final Map<String, String> query;
    public final Map<String, List<String>> httpHeaders;
    public final StubServer server;
    final String token;
    final Instant received = Instant.now();
    private String drawnTraceId;

    Call(StubServer server, String method, String path, Map<String, String> query, Map<String, List<String>> httpHeaders,
         JsonObject header, JsonObject meta, JsonObject body, String token) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.query = query;
        this.httpHeaders = httpHeaders;
        this.header = header;
        this.meta = meta;
        this.body = body;
        this.token = token;
    }

    /** The bearer token the request came with ("" when none). */
    public String token() {
        return token;
    }

    /** The user id the request's token was issued to, or null. */
    public String userId() {
        return server.userOf(token);
    }

    /** The signed-in agent (its entry in data/start.json "agents"), or null. */
    public JsonObject agent() {
        return server.agent(userId());
    }

    /** A body field as text, "" when absent or null. */
    public String text(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The request's trace ID; when it carries none, one drawn for this call, the same for its reply and receipts. */
    public String traceId() {
        String sent = header.has("traceId") && !header.get("traceId").isJsonNull() ? header.get("traceId").getAsString() : "";
        if (sent.isEmpty() && drawnTraceId == null) {
            drawnTraceId = server.newTraceId();
        }
        return sent.isEmpty() ? drawnTraceId : sent;
    }

    public Reply ok(JsonObject replyBody) {
        return reply("200", "OK", replyBody);
    }

    public Reply ok(JsonObject replyBody, String message) {
        return reply("200", message, replyBody);
    }

    public Reply fail(String responseCode, String message) {
        return reply(responseCode, message, new JsonObject());
    }

    /** An envelope {header, meta, body} answered with HTTP 200. */
    public Reply reply(String responseCode, String message, JsonObject replyBody) {
        String traceId = traceId();
        int hopCount = 0;
        if (!traceId.equals(drawnTraceId)) {
            try {
                hopCount = header.get("hopCount").getAsInt();
            } catch (RuntimeException e) {
                // no hop count sent
            }
        }
        Instant now = Instant.now();
        JsonObject h = new JsonObject();
        h.add("requestId", header.get("requestId"));
        h.addProperty("requestReceivedTime", received.toString());
        h.addProperty("responseTime", now.toString());
        h.addProperty("responseProcessingTimeInMs", now.toEpochMilli() - received.toEpochMilli());
        h.addProperty("responseCode", responseCode);
        h.addProperty("responseMessage", message);
        h.addProperty("responseVersion", "1.0");
        h.add("requestSourceService", header.get("requestSourceService"));
        h.addProperty("traceId", traceId);
        h.addProperty("hopCount", hopCount + 1);
        JsonObject envelope = new JsonObject();
        envelope.add("header", h);
        envelope.add("meta", meta);
        envelope.add("body", replyBody);
        return new Reply(200, envelope);
    }

    /** A reply with this HTTP status and no body (e.g. 408). */
    public Reply status(int httpStatus) {
        return new Reply(httpStatus, null);
    }

    /** A plain JSON reply with this HTTP status (REST paths). */
    public Reply json(int httpStatus, JsonElement json) {
        return new Reply(httpStatus, json);
    }

    public static final class Reply {
        public final int status;
        public final JsonElement json;

        Reply(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }
    }
}
