// Stand-in for the app's backend (the "gc_community" server behind ServerAPI.baseUrl): a small
// in-memory HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver), seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Start with {@link #start()}; it sets the System property nature.baseUrl, which ServerAPI reads.
 * Endpoints live in one class per area (AccountApi, ...), each adding path → method with route().
 * All state is the JSON tree {@link #db()} (seed.json with "{base}" replaced by the base URL),
 * plus tokens, SMS codes and uploaded files. Handlers run one at a time under LOCK.
 */
public final class StubServer {

    public interface Handler {
        void handle(Req r) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Object LOCK = new Object();
    static final Random RANDOM = new Random();

    private static HttpServer server;
    private static String base;
    static JsonObject db;
    static final Map<String, String> tokens = new HashMap<>();      // token -> user id
    static final Map<String, String> smsCodes = new HashMap<>();    // phone + "|" + type -> code
    static final Map<String, String> lastSms = new HashMap<>();     // phone -> last code sent
    static final Map<String, byte[]> files = new HashMap<>();       // /files/NAME -> bytes
    private static int fileCounter;

    static {
        AccountApi.register();
        HomeApi.register();
        MyselfApi.register();
        GoodsApi.register();
        CartApi.register();
        SellerApi.register();
        ShowApi.register();
        OpenShopApi.register();
    }

    private StubServer() {
    }

    /** Starts the server once per class loader and returns its base URL "http://127.0.0.1:PORT". */
    public static synchronized String start() {
        if (server != null) {
            return base;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", StubServer::dispatch);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            synchronized (LOCK) {
                load();
            }
            // started from a daemon thread, so its dispatcher thread is a daemon and the JVM can exit
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
        System.setProperty("nature.baseUrl", base);
        System.setProperty("stub.videocloud.url", base + "/videocloud/upload.do");
        log("started at " + base);
        return base;
    }

    /** Drops all changes: reloads seed.json, forgets tokens, SMS codes and uploads. */
    public static void reset() {
        synchronized (LOCK) {
            load();
        }
    }

    /** The SMS code last "sent" to this phone (any type), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return lastSms.get(phone);
        }
    }

    /** The live state (seed plus edits). Tests may read it, and change it under care. */
    public static JsonObject db() {
        return db;
    }

    public static String baseUrl() {
        return base;
    }

    static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    // ---- state ----

    private static void load() {
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stub server: seed.json not on the class path", e);
        }
        text = text.replace("{base}", base);
        db = new JsonParser().parse(text).getAsJsonObject();
        tokens.clear();
        smsCodes.clear();
        lastSms.clear();
        files.clear();
        fileCounter = 0;
        // every seeded file URL gets generated content: a small solid PNG, or a tiny zip for an APK
        Matcher m = Pattern.compile(Pattern.quote(base) + "(/files/[A-Za-z0-9._-]+)").matcher(text);
        while (m.find()) {
            String name = m.group(1);
            files.put(name, name.endsWith(".apk") ? emptyZip() : png(name.hashCode()));
        }
    }

    /** Array under key in db (created when missing). */
    static JsonArray list(String key) {
        return list(db, key);
    }

    /** Object under key in db (created when missing). */
    static JsonObject object(String key) {
        JsonElement e = db.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            db.add(key, e);
        }
        return e.getAsJsonObject();
    }

    /** Array under key in obj (created when missing). */
    static JsonArray list(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            obj.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** First object in arr whose field equals value (compared as strings), or null. */
    static JsonObject find(JsonArray arr, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest numeric "id" in arr, as a string. */
    static String nextId(JsonArray arr, String field) {
        long max = 0;
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            try {
                max = Math.max(max, Long.parseLong(str(o, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** One more than the largest numeric field in the sub arrays of all objects in db key, as a string. */
    static String nextId(String key, String sub, String field) {
        JsonArray all = new JsonArray();
        for (JsonElement e : list(key)) {
            all.addAll(list(e.getAsJsonObject(), sub));
        }
        return nextId(all, field);
    }

    /** Removes every element of arr equal to value. */
    static void remove(JsonArray arr, String value) {
        for (int i = arr.size() - 1; i >= 0; i--) {
            if (arr.get(i).getAsString().equals(value)) {
                arr.remove(i);
            }
        }
    }

    static boolean contains(JsonArray arr, String value) {
        for (JsonElement e : arr) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A member's avatar address; null (no address) for a member who has none, as a backend sends. */
    static String icon(JsonObject u) {
        String icon = str(u, "icon");
        return icon.isEmpty() ? null : icon;
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String url(String path) {
        return base + path;
    }

    static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
    }

    /** Keeps an uploaded file in memory and returns its URL under /files/. */
    static String saveFile(String originalName, byte[] data) {
        String ext = "";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            ext = originalName.substring(originalName.lastIndexOf('.')).toLowerCase();
        }
        String name = "/files/up" + (++fileCounter) + ext;
        files.put(name, data);
        return base + name;
    }

    // ---- HTTP ----

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            Handler h = ROUTES.get(path);
            Req r = new Req(ex);
            log(ex.getRequestMethod() + " " + path + " " + r.params.keySet());
            if (h == null) {
                log("no handler for " + path);
                r.send(404, r.envelope(404, "no such endpoint", null));
                return;
            }
            synchronized (LOCK) {
                try {
                    h.handle(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!r.answered) {
                        r.error(500, "服务器异常");
                    }
                }
                if (!r.answered) {
                    r.error(500, "no reply");
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (LOCK) {
            data = files.get(path);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = "application/octet-stream";
        if (path.endsWith(".png")) {
            type = "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (path.endsWith(".mp4")) {
            type = "video/mp4";
        } else if (path.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- generated files ----

    /** A 64x64 PNG of one colour. */
    static byte[] png(int seed) {
        int size = 64;
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr, ihdr.length);
        chunk(out, "IDAT", buf, len);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, len);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** An empty zip archive (the "APK" the version record points at). */
    static byte[] emptyZip() {
        byte[] b = new byte[22];
        b[0] = 0x50;
        b[1] = 0x4b;
        b[2] = 5;
        b[3] = 6;
        return b;
    }
}
