/*
 * Stand-in for the school's HTTP server (and for the app store's version page and YouTube's
 * stream lookup), keeping its data in memory from seed.json. It is not the real server: each start
 * works on a fresh copy of the seed, and nothing is written to disk.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server: POST /api/&lt;endpoint&gt; (multipart forms, see {@link SchoolApi}), GET
 * /store/apps/details?id=, /youtube/streams?id=, /youtube/media/&lt;id&gt;/&lt;itag&gt; and /files/&lt;name&gt;.
 */
public class SchoolServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A file served at /files/&lt;name&gt;: a seed file made at start, or an upload. */
    record Stored(String type, byte[] bytes) {}

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    private final Map<String, String> storeVersions = new ConcurrentHashMap<>();
    private final Map<String, BigDecimal> payments = new ConcurrentHashMap<>(); // payment id -> amount paid
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();
    private final SchoolApi api;

    private SchoolServer(int port, JsonObject seed) throws IOException {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("store_versions").entrySet()) {
            storeVersions.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement v : seed.getAsJsonArray("videos")) {
            videos.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject());
        }
        SeedFiles.generate(seed, files);
        api = new SchoolApi(this, seed);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with a fresh copy of the seed; port 0 takes a free port. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port, GSON.fromJson(readSeed(), JsonObject.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String readSeed() throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/server/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path file = Path.of("stubs", "server", "seed.json");
        if (Files.exists(file)) return Files.readString(file);
        throw new IOException("seed.json not found: neither resource /server/seed.json nor " + file.toAbsolutePath());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets the version name the "app store" publishes for a package; null withdraws it. */
    public void setStoreVersion(String pkg, String version) {
        if (version == null) storeVersions.remove(pkg);
        else storeVersions.put(pkg, version);
    }

    /**
     * Holds a payment as paid, for that amount: a test's stand-in for Razorpay's report of a
     * completed payment. Nothing else marks one; at start no payment is paid.
     */
    public void markPaid(String paymentId, String amount) {
        payments.put(paymentId, new BigDecimal(amount));
    }

    boolean paid(String paymentId, String amount) {
        BigDecimal paid = payments.get(paymentId);
        return paid != null && paid.compareTo(new BigDecimal(amount)) == 0;
    }

    public static void main(String[] args) {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server stand-in listening at " + server.url());
    }

    /** Keeps an upload and gives the seed-style path ("files/&lt;stored name&gt;") it is served at. */
    String store(Form.Upload upload) {
        String clean = upload.filename().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "u" + uploads.incrementAndGet() + "_" + (clean.isEmpty() ? "upload" : clean);
        String type = SeedFiles.mime(name);
        if (type.equals("application/octet-stream") && upload.contentType() != null) type = upload.contentType();
        files.put(name, new Stored(type, upload.bytes()));
        return "files/" + name;
    }

    /** An absolute URL for a seed-style path; links that are already absolute stay as they are. */
    String absolute(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return url() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                if (!ex.getRequestMethod().equals("POST")) {
                    send(ex, 405, "application/json; charset=utf-8", json(SchoolApi.fail("Use POST")));
                    return;
                }
                Form form = Form.parse(ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestBody().readAllBytes(), ex.getRequestURI().getRawQuery());
                JsonObject answer;
                synchronized (api) {
                    answer = api.call(path.substring("/api/".length()), form);
                }
                if (answer == null) send(ex, 404, "application/json; charset=utf-8", json(SchoolApi.fail("Unknown endpoint")));
                else send(ex, 200, "application/json; charset=utf-8", json(answer));
            } else if (path.equals("/store/apps/details")) {
                String version = storeVersions.get(query.getOrDefault("id", ""));
                if (version == null) send(ex, 404, "text/plain; charset=utf-8", text("No such app"));
                else send(ex, 200, "text/plain; charset=utf-8", text(version));
            } else if (path.equals("/youtube/streams")) {
                send(ex, 200, "application/json; charset=utf-8", json(streams(query.getOrDefault("id", ""))));
            } else if (path.startsWith("/youtube/media/")) {
                String[] parts = path.substring("/youtube/media/".length()).split("/");
                JsonObject stream = parts.length == 2 ? stream(parts[0], parts[1]) : null;
                // Where YouTube would return real encoded media, this stub answers with generated
                // bytes that cannot be played, sent under the stream's declared MIME type. The
                // body is a text header followed by a pseudo-random run keyed by id and itag, and
                // it is 2048 + (itag mod 8) × 512 bytes long. For example, itag 22 gives 2048 + 6
                // × 512 = 5120 bytes.
                if (stream == null) send(ex, 404, "text/plain; charset=utf-8", text("No such stream"));
                else send(ex, 200, stream.get("mime").getAsString(),
                        SeedFiles.media(parts[0] + "/" + parts[1], 2048 + stream.get("itag").getAsInt() % 8 * 512));
            } else if (path.startsWith("/files/")) {
                Stored file = files.get(path.substring("/files/".length()));
                if (file == null) send(ex, 404, "text/plain; charset=utf-8", text("No such file"));
                else send(ex, 200, file.type(), file.bytes());
            } else {
                send(ex, 404, "text/plain; charset=utf-8", text("Not found"));
            }
        } catch (Exception e) {
            if (ex.getResponseCode() == -1) send(ex, 500, "text/plain; charset=utf-8", text("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    /** The stream lookup of a video: its streams with URLs on this server. */
    private JsonObject streams(String id) {
        JsonObject video = videos.get(id);
        if (video == null) return SchoolApi.fail("Video unavailable");
        JsonArray list = new JsonArray();
        for (JsonElement e : video.getAsJsonArray("streams")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("itag", s.get("itag").getAsInt());
            o.addProperty("quality_label", s.get("quality").getAsString());
            o.addProperty("mime_type", s.get("mime").getAsString());
            o.addProperty("bitrate", s.get("bitrate").getAsInt());
            o.addProperty("muxed", s.get("muxed").getAsBoolean());
            o.addProperty("url", url() + "youtube/media/" + id + "/" + s.get("itag").getAsInt());
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        answer.addProperty("message", "");
        answer.addProperty("video_id", id);
        answer.addProperty("title", video.get("title").getAsString());
        answer.addProperty("is_live", video.get("live").getAsBoolean());
        answer.add("streams", list);
        return answer;
    }

    private JsonObject stream(String id, String itag) {
        JsonObject video = videos.get(id);
        if (video == null) return null;
        for (JsonElement e : video.getAsJsonArray("streams")) {
            if (e.getAsJsonObject().get("itag").getAsString().equals(itag)) return e.getAsJsonObject();
        }
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] json(JsonObject o) {
        return text(GSON.toJson(o));
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
