package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for every server the app talks to, on one loopback port: the IPTV provider
 * (Xtream-style player_api.php, get.php, /live|/movie|/series streams, the EPG JSON host, poster
 * and backdrop images; see {@link Xtream}), the maker's panel behind BaseUrl (see {@link Panel}) and
 * football feed (see {@link Football}), the metadata host (see {@link Metadata}), and the game servers: the retro games API (see {@link Games})
 * and the netplay rooms server with its TCP relay (see {@link Netplay}; data in games.json).
 * Data comes from stubs/resources/stubs/data.json; every stream answers stubs/resources/stubs/sample.ts
 * (a quarter second of silent MPEG-1 audio in MPEG-TS). Images are small PNGs drawn here.
 *
 * In a test: {@code StubServer s = StubServer.start(0); s.baseUrl(); ... s.stop();}
 * Standalone: {@code java -cp <classes>:stubs/resources stubs.StubServer [port]}.
 * URLs in answers (dns, stream and image URLs) use the Host header of the request, so they work
 * from whatever address the client used.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    final Map<String, Object> data;
    final Xtream xtream;
    final Panel panel;
    final byte[] media;
    final Games games;
    final Netplay netplay;
    final Football football;
    final Metadata metadata;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        data = Json.obj(Json.parse(new String(resource("data.json"), StandardCharsets.UTF_8)));
        media = resource("sample.ts");
        xtream = new Xtream(this);
        panel = new Panel(this);
        metadata = new Metadata(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Map<String, Object> gameData = Json.obj(Json.parse(new String(resource("games.json"), StandardCharsets.UTF_8)));
        games = new Games(gameData);
        football = new Football(gameData);
        netplay = new Netplay(gameData, games);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        netplay.stop();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:34567 (no trailing slash): the panel base and the IPTV host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Test hook: player_api answers [] for the live, VOD and series stream lists (get.php is unchanged). */
    public void setEmptyLists(boolean empty) {
        xtream.emptyLists = empty;
    }

    /** Test hook: the provider lists this many more movies (in "Filmes A\u00e7\u00e3o") than data.json holds. */
    public void setExtraMovies(int count) {
        xtream.extraMovies = count;
    }

    /** Every request seen, as "METHOD /path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The pulses heartbeat.php recorded, oldest first (form fields as sent). */
    public List<Map<String, String>> heartbeats() {
        return panel.heartbeats();
    }

    /** Marks a payment created through the PIX endpoint as paid; false for an unknown id. */
    public boolean markPaid(String paymentId) {
        return panel.markPaid(paymentId);
    }

    /** The saved profile of a device (get_usuario.php / update_profile.php), or null. */
    public Map<String, String> profile(String mac) {
        return panel.profile(mac);
    }

    /** Replaces the access rules of a device and moves its rules_updated_at forward. */
    public void setRules(String mac, Map<String, Object> rules) {
        panel.setRules(mac, rules);
    }

    /** What get_config asks for: "USER" (the default, login screen) or "MAC" (activation by MAC, always refused). */
    public void setLoginType(String type) {
        panel.loginType = type;
    }

    /** Sets the realtime_check.php block flag of a device. */
    public void setBlocked(String mac, boolean blocked) {
        panel.setBlocked(mac, blocked);
    }

    /** Changes the IPTV password of a device's account: the MAC lookup, sign-in and player_api answer the new one. */
    public void setPassword(String mac, String password) {
        panel.setPassword(mac, password);
    }

    /** The games-API base to put in the app's games-API setting (any prefix works; this one keeps it apart). */
    public String gamesApiBaseUrl() {
        return baseUrl() + "/games";
    }

    /** Allows maxRequests games-API requests per client within windowMs (default 120 per 10 s); resets the counts. */
    public void setGamesRateLimit(int maxRequests, long windowMs) {
        games.setRateLimit(maxRequests, windowMs);
    }

    /** Sets what emuladores_config.php answers (enabled 1/0, blocked, message). */
    public void setEmulators(int enabled, boolean blocked, String message) {
        synchronized (panel) {
            Map<String, Object> emu = Json.obj(Json.obj(data.get("panel")).get("emuladores"));
            emu.put("enabled", (long) enabled);
            emu.put("blocked", blocked);
            emu.put("message", message);
        }
    }

    /** The netplay rooms server base (its routes are .../api/...). */
    public String netplayBaseUrl() {
        return baseUrl() + "/netplay";
    }

    /** The loopback port of the netplay TCP relay (the app's default is 8788; join answers carry this one). */
    public int netplayPort() {
        return netplay.port();
    }

    /** The rooms as GET /api/rooms and /api/rom/community show them (community ones flagged). */
    public List<Map<String, Object>> netplayRooms() {
        return netplay.rooms();
    }

    /** Sends one JSON line from the relay to every client in a room (e.g. {"type":"release_all"}); false for an unknown room. */
    public boolean netplaySend(String roomId, String jsonLine) {
        return netplay.send(roomId, jsonLine);
    }

    /** Every line the relay received except input_state and ping, as "roomId P<player> <line>". */
    public List<String> netplayReceived() {
        return netplay.received();
    }

    /** The football feed base to put in the setting that replaces the app's fixed feed address. */
    public String footballBaseUrl() {
        return baseUrl() + "/football";
    }

    /** The metadata host base to put in the app's metadata setting (its routes are .../search/movie etc.). */
    public String metadataBaseUrl() {
        return baseUrl() + "/metadata";
    }

    /** false makes every football feed path answer 503 until set back. */
    public void setFootballAvailable(boolean available) {
        football.setAvailable(available);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + s.baseUrl() + " (Ctrl+C stops it)");
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        return Files.readAllBytes(Path.of("stubs", "resources", "stubs", name));
    }

    /** One request: method, path, query + form + top-level JSON fields, and the base URL to answer with. */
    static final class Req {
        final String method;
        final String path;
        final String base;
        String remote = "";
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Object> json = new LinkedHashMap<>();

        Req(String method, String path, String base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }

        String p(String key) {
            return params.getOrDefault(key, "").trim();
        }

        /** The last path segment, e.g. "heartbeat.php". */
        String file() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    /** One answer. */
    static final class Res {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Res json(Object o) {
            return new Res(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Res text(int code, String type, String s) {
            return new Res(code, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery));
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), host == null ? baseUrl() : "http://" + host);
            req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            parseForm(rawQuery, req.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{")) {
                try {
                    req.json.putAll(Json.obj(Json.parse(text)));
                    req.json.forEach((k, v) -> req.params.put(k, Json.str(v)));
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (!text.isEmpty()) {
                parseForm(text, req.params);
            }
            Res res = route(req);
            ex.getResponseHeaders().set("Content-Type", res.type);
            res.headers.forEach(ex.getResponseHeaders()::set);
            boolean head = "HEAD".equals(req.method);
            ex.sendResponseHeaders(res.code, head || res.body.length == 0 ? -1 : res.body.length);
            if (!head) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(res.body);
                }
            }
        } catch (RuntimeException e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
        } finally {
            ex.close();
        }
    }

    private Res route(Req req) {
        String file = req.file();
        if (req.path.startsWith("/metadata/")) return metadata.handle(req, req.path.substring("/metadata".length()));
        if (req.path.equals("/football") || req.path.startsWith("/football/")) return football.handle(req);
        Res game = games.handle(req);
        if (game != null) return game;
        Res rooms = netplay.handle(req);
        if (rooms != null) return rooms;
        if (file.equals("player_api.php")) return xtream.playerApi(req);
        if (file.equals("get.php")) return xtream.m3u(req);
        if (req.path.startsWith("/live/") || req.path.startsWith("/movie/") || req.path.startsWith("/series/")) {
            return xtream.stream(req, media);
        }
        if (req.path.equals("/epg") || req.path.endsWith("/epg")) return xtream.epgJson(req);
        if (file.endsWith(".png") || Panel.APP_IMAGES.contains(file)) {
            return new Res(200, "image/png", png(file, file.contains("-bg") || file.contains("fundo") ? 32 : 20,
                    file.contains("-bg") || file.contains("fundo") ? 18 : 30));
        }
        return panel.handle(req);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!k.isEmpty()) into.put(k, v);
        }
    }

    /** A solid w x h RGB PNG whose colour comes from the name (stands in for posters, backdrops, logos, app images). */
    static byte[] png(String name, int w, int h) {
        int c = name.hashCode();
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = (byte) (c >> 16);
                raw[o + 1] = (byte) (c >> 8);
                raw[o + 2] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(int4(body.length));
        out.writeBytes(t);
        out.writeBytes(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
