// Stand-in for the app's backend: one request to the stub server (params, uploads, session) and
// its reply in the app's shape {"other":{"code":..,"message":..},"data":..}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** An uploaded multipart file part. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    static final Gson GSON = new Gson();

    final HttpExchange ex;
    /** Query and form/multipart text params; a repeated name keeps the last value. */
    final Map<String, String> params = new LinkedHashMap<>();
    /** Every file part by name, in order (a file array repeats its name). */
    final Map<String, List<Upload>> uploadLists = new LinkedHashMap<>();
    final Map<String, String> cookies = new LinkedHashMap<>();
    /** Put into other.next of the reply when set (paging). */
    String next;
    boolean answered;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StubServer.readAll(ex.getRequestBody());
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String h : cookieHeaders) {
                for (String c : h.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
        }
    }

    // ---- params ----

    /** The param, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The param trimmed, or def when absent or blank. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The last file sent under name, or null. */
    public Upload upload(String name) {
        List<Upload> all = uploads(name);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** All files sent under name (empty when none). */
    public List<Upload> uploads(String name) {
        return uploadLists.getOrDefault(name, new ArrayList<>());
    }

    // ---- session ----

    /** The token sent as param "token", else the "token" cookie set at login. */
    public String token() {
        String t = params.get("token");
        return t != null && !t.isEmpty() ? t : cookies.get("token");
    }

    /** The signed-in user, or null. */
    public JsonObject user() {
        String id = StubServer.tokens.get(token());
        return id == null ? null : StubServer.find(StubServer.list("users"), "id", id);
    }

    /** The signed-in user; when there is none, replies code 401 and returns null. */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) {
            error(401, "请先登录");
        }
        return u;
    }

    /** Sets the session cookie the app's cookie store keeps (null clears it). */
    void setTokenCookie(String token) {
        if (token == null) {
            ex.getResponseHeaders().add("Set-Cookie", "token=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        } else {
            ex.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/");
        }
    }

    // ---- replies ----

    /** Code 200 with data (a JsonElement, or any object Gson can write; null gives no data). */
    public void reply(Object data) {
        reply(data, "成功");
    }

    public void reply(Object data, String message) {
        send(200, envelope(200, message, data));
    }

    /** A failure the app shows: other.code (not 200) and other.message. */
    public void error(int code, String message) {
        send(200, envelope(code, message, null));
    }

    JsonObject envelope(int code, String message, Object data) {
        JsonObject other = new JsonObject();
        other.addProperty("code", code);
        other.addProperty("message", message);
        if (next != null) {
            other.addProperty("next", next);
        }
        JsonObject o = new JsonObject();
        o.add("other", other);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } else {
            o.add("data", JsonNull.INSTANCE);
        }
        return o;
    }

    void send(int status, JsonObject body) {
        if (answered) {
            return;
        }
        answered = true;
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // one request per connection: the app's client must not reuse a connection the server dropped
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException e) {
            StubServer.log("reply failed: " + e);
        }
    }

    // ---- parsing ----

    private void parseUrlEncoded(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int end = indexOf(body, delim, start);
            if (end < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end - 2));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    uploadLists.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(fileName, type, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String part : headers.split("[;\r\n]")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
