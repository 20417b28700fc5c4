package stubs;

import static stubs.Json.map;
import static stubs.Json.str;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stands in for the IPTV provider (an Xtream-Codes style panel) and its EPG host:
 * player_api.php (account info and the get_* actions), get.php (M3U), the stream paths
 * /live|/movie|/series/user/pass/id.ext, and GET /epg?channel=Name (the programme JSON that
 * EPGCacheService fetches). Everything is built from data.json; programmes are hourly slots
 * around the current time, cycling through each channel's "programmes".
 */
final class Xtream {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private final Map<String, Object> data;
    final List<Map<String, Object>> accounts = new ArrayList<>();
    final long startedAt = System.currentTimeMillis() / 1000L;
    /** Test hook: player_api answers [] for the stream lists (get_live_streams, get_vod_streams, get_series). */
    volatile boolean emptyLists;
    /** Test hook: this many more movies in category 10 after data.json's, for a catalog larger than one page. */
    volatile int extraMovies;

    Xtream(StubServer server) {
        data = server.data;
        for (Object o : Json.arr(data.get("accounts"))) {
            Map<String, Object> a = Json.obj(o);
            a.put("exp", startedAt + Json.num(a.get("exp_days"), 0) * 86400L);
            accounts.add(a);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    Map<String, Object> account(String user, String pass) {
        for (Map<String, Object> a : accounts) {
            if (str(a.get("username")).equals(user) && str(a.get("password")).equals(pass)) return a;
        }
        return null;
    }

    static boolean valid(Map<String, Object> a) {
        return a != null && "active".equalsIgnoreCase(str(a.get("status"))) && Json.num(a.get("exp"), 0) > now();
    }

    private List<Map<String, Object>> list(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.arr(data.get(key))) out.add(Json.obj(o));
        for (int i = 1; key.equals("vod") && i <= extraMovies; i++) {
            out.add(map("stream_id", 2000 + i, "name", "Filme Extra " + i, "category_id", "10", "container_extension", "mp4",
                    "year", "2020", "rating", "5.0", "genre", "A\u00e7\u00e3o", "duration_secs", 5400, "added", String.valueOf(1600000000 + i),
                    "tmdb_id", "", "plot", "", "poster", "/img/vod-" + (2000 + i) + ".png", "backdrop", "/img/vod-" + (2000 + i) + "-bg.png"));
        }
        return out;
    }

    private Map<String, Object> find(String key, String idField, String id) {
        for (Map<String, Object> m : list(key)) if (str(m.get(idField)).equals(id)) return m;
        return null;
    }

    private static boolean inCategory(Map<String, Object> m, String cat) {
        return cat.isEmpty() || cat.equals("0") || str(m.get("category_id")).equals(cat);
    }

    private String categoryName(String key, String id) {
        Map<String, Object> c = find(key, "category_id", id);
        return c == null ? "" : str(c.get("category_name"));
    }

    Res playerApi(Req r) {
        Map<String, Object> acc = account(r.p("username"), r.p("password"));
        String action = r.p("action");
        if (action.isEmpty()) {
            if (acc == null) return Res.json(map("user_info", map("auth", 0)));
            return Res.json(map("user_info", userInfo(acc), "server_info", serverInfo(r)));
        }
        if (!valid(acc)) return Res.json(map("user_info", map("auth", 0)));
        String cat = r.p("category_id");
        List<Object> out = new ArrayList<>();
        if (emptyLists && (action.endsWith("_streams") || action.equals("get_series"))) return Res.json(out);
        switch (action) {
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                String key = action.substring(4, action.indexOf("_categories")) + "_categories";
                for (Map<String, Object> c : list(key)) {
                    out.add(map("category_id", str(c.get("category_id")), "category_name", str(c.get("category_name")), "parent_id", 0));
                }
                return Res.json(out);
            case "get_live_streams":
                int n = 0;
                for (Map<String, Object> s : list("live")) {
                    n++;
                    if (!inCategory(s, cat)) continue;
                    out.add(map("num", n, "name", str(s.get("name")), "stream_type", "live", "stream_id", s.get("stream_id"),
                            "stream_icon", r.base + str(s.get("logo")), "epg_channel_id", str(s.get("epg_channel_id")),
                            "added", String.valueOf(startedAt), "category_id", str(s.get("category_id")),
                            "category_ids", List.of(Json.num(s.get("category_id"), 0)), "custom_sid", "", "tv_archive", 0,
                            "direct_source", "", "tv_archive_duration", 0));
                }
                return Res.json(out);
            case "get_vod_streams":
                int k = 0;
                for (Map<String, Object> v : list("vod")) {
                    k++;
                    if (!inCategory(v, cat)) continue;
                    out.add(map("num", k, "name", str(v.get("name")), "stream_type", "movie", "stream_id", v.get("stream_id"),
                            "stream_icon", r.base + str(v.get("poster")), "rating", str(v.get("rating")),
                            "rating_5based", Math.round(Double.parseDouble(str(v.get("rating"))) * 5) / 10.0,
                            "added", str(v.get("added")), "category_id", str(v.get("category_id")),
                            "category_ids", List.of(Json.num(v.get("category_id"), 0)),
                            "container_extension", str(v.get("container_extension")), "custom_sid", "", "direct_source", ""));
                }
                return Res.json(out);
            case "get_vod_info":
                Map<String, Object> v = find("vod", "stream_id", r.p("vod_id"));
                if (v == null) return Res.json(map("info", List.of(), "movie_data", List.of()));
                long secs = Json.num(v.get("duration_secs"), 0);
                return Res.json(map(
                        "info", map("name", str(v.get("name")), "o_name", str(v.get("name")), "movie_image", r.base + str(v.get("poster")),
                                "cover_big", r.base + str(v.get("poster")), "backdrop_path", List.of(r.base + str(v.get("backdrop"))),
                                "plot", str(v.get("plot")), "description", str(v.get("plot")), "genre", str(v.get("genre")),
                                "releasedate", str(v.get("year")) + "-01-01", "year", str(v.get("year")), "rating", str(v.get("rating")),
                                "duration_secs", secs, "duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
                                "tmdb_id", str(v.get("tmdb_id")), "category_id", str(v.get("category_id"))),
                        "movie_data", map("stream_id", v.get("stream_id"), "name", str(v.get("name")), "added", str(v.get("added")),
                                "category_id", str(v.get("category_id")), "container_extension", str(v.get("container_extension")),
                                "custom_sid", "", "direct_source", "")));
            case "get_series":
                int m = 0;
                for (Map<String, Object> s : list("series")) {
                    m++;
                    if (!inCategory(s, cat)) continue;
                    Map<String, Object> item = seriesInfo(r, s);
                    item.put("num", m);
                    item.put("series_id", s.get("series_id"));
                    out.add(item);
                }
                return Res.json(out);
            case "get_series_info":
                Map<String, Object> s = find("series", "series_id", r.p("series_id"));
                if (s == null) return Res.json(map("seasons", List.of(), "info", List.of(), "episodes", List.of()));
                List<Object> seasons = new ArrayList<>();
                Map<String, Object> episodes = new LinkedHashMap<>();
                for (Object so : Json.arr(s.get("seasons"))) {
                    Map<String, Object> season = Json.obj(so);
                    long nr = Json.num(season.get("season"), 1);
                    List<Object> eps = new ArrayList<>();
                    int e = 0;
                    for (Object eo : Json.arr(season.get("episodes"))) {
                        Map<String, Object> ep = Json.obj(eo);
                        long d = Json.num(ep.get("duration_secs"), 0);
                        eps.add(map("id", str(ep.get("id")), "episode_num", ++e, "title", str(ep.get("title")),
                                "container_extension", str(ep.get("container_extension")), "season", nr, "custom_sid", "",
                                "added", String.valueOf(startedAt), "direct_source", "",
                                "info", map("movie_image", r.base + str(s.get("backdrop")), "plot", str(ep.get("title")),
                                        "duration_secs", d, "duration", String.format("%02d:%02d:%02d", d / 3600, d / 60 % 60, d % 60))));
                    }
                    seasons.add(map("season_number", nr, "name", "Temporada " + nr, "episode_count", eps.size(),
                            "cover", r.base + str(s.get("poster")), "air_date", str(s.get("year")) + "-01-01"));
                    episodes.put(String.valueOf(nr), eps);
                }
                return Res.json(map("seasons", seasons, "info", seriesInfo(r, s), "episodes", episodes));
            case "get_short_epg":
                Map<String, Object> ch = find("live", "stream_id", r.p("stream_id"));
                long limit = Json.num(r.p("limit"), 4);
                List<Object> listings = new ArrayList<>();
                if (ch != null) {
                    for (long[] slot : slots(ch, 0, (int) limit)) {
                        listings.add(map("id", String.valueOf(slot[0]), "epg_id", String.valueOf(slot[0]),
                                "title", b64(title(ch, slot[0])), "lang", "pt",
                                "start", TIME.format(Instant.ofEpochSecond(slot[0])), "end", TIME.format(Instant.ofEpochSecond(slot[1])),
                                "description", b64("Programa de " + str(ch.get("name"))), "channel_id", str(ch.get("epg_channel_id")),
                                "start_timestamp", String.valueOf(slot[0]), "stop_timestamp", String.valueOf(slot[1])));
                    }
                }
                return Res.json(map("epg_listings", listings));
            default:
                return Res.json(out);
        }
    }

    private Map<String, Object> seriesInfo(Req r, Map<String, Object> s) {
        return map("name", str(s.get("name")), "cover", r.base + str(s.get("poster")), "plot", str(s.get("plot")),
                "cast", "", "director", "", "genre", str(s.get("genre")), "releaseDate", str(s.get("year")) + "-01-01",
                "last_modified", String.valueOf(startedAt), "rating", str(s.get("rating")),
                "rating_5based", Math.round(Double.parseDouble(str(s.get("rating"))) * 5) / 10.0,
                "backdrop_path", List.of(r.base + str(s.get("backdrop"))), "youtube_trailer", "", "episode_run_time", "45",
                "category_id", str(s.get("category_id")), "category_ids", List.of(Json.num(s.get("category_id"), 0)));
    }

    private Map<String, Object> userInfo(Map<String, Object> a) {
        long exp = Json.num(a.get("exp"), 0);
        String status = exp <= now() ? "Expired" : str(a.get("status"));
        // active_cons and is_trial are always "0", and max_connections is reported but stream()
        // never enforces it. A real panel counts live connections.
        return map("username", str(a.get("username")), "password", str(a.get("password")), "message", "", "auth", 1,
                "status", status, "exp_date", String.valueOf(exp), "is_trial", "0", "active_cons", "0",
                "created_at", String.valueOf(startedAt - 30 * 86400L), "max_connections", str(a.get("max_connections")),
                "allowed_output_formats", List.of("m3u8", "ts"));
    }

    private static Map<String, Object> serverInfo(Req r) {
        String hostPort = r.base.substring(r.base.indexOf("//") + 2);
        int colon = hostPort.lastIndexOf(':');
        return map("url", colon < 0 ? hostPort : hostPort.substring(0, colon), "port", colon < 0 ? "80" : hostPort.substring(colon + 1),
                "https_port", "", "server_protocol", "http", "rtmp_port", "", "timezone", "UTC",
                "timestamp_now", now(), "time_now", TIME.format(Instant.ofEpochSecond(now())));
    }

    /** Hourly [start, end] slots from the current hour + from, count of them; none for a channel without programmes. */
    private static List<long[]> slots(Map<String, Object> ch, int from, int count) {
        List<long[]> out = new ArrayList<>();
        if (Json.arr(ch.get("programmes")).isEmpty()) return out;
        // Listings are made up here: hourly UTC slots whose titles cycle through the channel's
        // "programmes" by hour number, so the same hour always gets the same title. A real
        // provider serves its own schedule.
        long hour = now() / 3600L * 3600L;
        for (int k = from; k < from + count; k++) out.add(new long[] {hour + k * 3600L, hour + (k + 1) * 3600L});
        return out;
    }

    private static String title(Map<String, Object> ch, long start) {
        List<Object> p = Json.arr(ch.get("programmes"));
        return str(p.get((int) Math.floorMod(start / 3600L, (long) p.size())));
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** GET /epg?channel=Name: a bare array of {title, start, end} (epoch seconds), last hour to +23 h. */
    Res epgJson(Req r) {
        String wanted = baseName(r.p("channel"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ch : list("live")) {
            if (wanted.isEmpty() || !baseName(str(ch.get("name"))).equals(wanted)) continue;
            for (long[] slot : slots(ch, -1, 25)) out.add(map("title", title(ch, slot[0]), "start", slot[0], "end", slot[1]));
            break;
        }
        return Res.json(out);
    }

    private static String baseName(String name) {
        String n = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        n = n.replaceAll("\\b(fhd|uhd|hd|sd|4k|h265|hevc)\\b", " ");
        return n.replaceAll("[^a-z0-9]+", "");
    }

    /** get.php: the same catalogue as an M3U playlist (type=m3u_plus with tvg attributes, output=ts|m3u8). */
    Res m3u(Req r) {
        String user = r.p("username");
        String pass = r.p("password");
        if (!valid(account(user, pass))) return Res.text(403, "text/plain", "");
        boolean plus = !r.p("type").equals("m3u");
        String liveExt = r.p("output").startsWith("m3u8") || r.p("output").equals("hls") ? "m3u8" : "ts";
        String root = r.base + "/";
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        for (Map<String, Object> s : list("live")) {
            entry(b, plus, str(s.get("epg_channel_id")), str(s.get("name")), r.base + str(s.get("logo")),
                    categoryName("live_categories", str(s.get("category_id"))),
                    root + "live/" + user + "/" + pass + "/" + str(s.get("stream_id")) + "." + liveExt);
        }
        for (Map<String, Object> v : list("vod")) {
            entry(b, plus, "", str(v.get("name")), r.base + str(v.get("poster")), categoryName("vod_categories", str(v.get("category_id"))),
                    root + "movie/" + user + "/" + pass + "/" + str(v.get("stream_id")) + "." + str(v.get("container_extension")));
        }
        for (Map<String, Object> s : list("series")) {
            String group = categoryName("series_categories", str(s.get("category_id")));
            for (Object so : Json.arr(s.get("seasons"))) {
                Map<String, Object> season = Json.obj(so);
                int e = 0;
                for (Object eo : Json.arr(season.get("episodes"))) {
                    Map<String, Object> ep = Json.obj(eo);
                    String name = String.format("%s S%02dE%02d", str(s.get("name")), Json.num(season.get("season"), 1), ++e);
                    entry(b, plus, "", name, r.base + str(s.get("poster")), group,
                            root + "series/" + user + "/" + pass + "/" + str(ep.get("id")) + "." + str(ep.get("container_extension")));
                }
            }
        }
        return Res.text(200, "audio/x-mpegurl; charset=utf-8", b.toString());
    }

    private static void entry(StringBuilder b, boolean plus, String epg, String name, String logo, String group, String url) {
        b.append("#EXTINF:-1");
        if (plus) {
            b.append(" tvg-id=\"").append(epg).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                    .append("\" group-title=\"").append(group).append('"');
        }
        b.append(',').append(name).append('\n').append(url).append('\n');
    }

    /** /live|movie|series/user/pass/id.ext: sample.ts for a known id of a valid account (live .m3u8 gets a one-segment playlist). */
    Res stream(Req r, byte[] media) {
        String[] parts = r.path.split("/");
        if (parts.length != 5) return Res.text(404, "text/plain", "");
        if (!valid(account(parts[2], parts[3]))) return Res.text(403, "text/plain", "");
        int dot = parts[4].lastIndexOf('.');
        String id = dot < 0 ? parts[4] : parts[4].substring(0, dot);
        String ext = dot < 0 ? "" : parts[4].substring(dot + 1);
        boolean known;
        if (parts[1].equals("live")) {
            known = find("live", "stream_id", id) != null;
        } else if (parts[1].equals("movie")) {
            known = find("vod", "stream_id", id) != null;
        } else {
            known = false;
            for (Map<String, Object> s : list("series")) {
                for (Object so : Json.arr(s.get("seasons"))) {
                    for (Object eo : Json.arr(Json.obj(so).get("episodes"))) known |= str(Json.obj(eo).get("id")).equals(id);
                }
            }
        }
        if (!known) return Res.text(404, "text/plain", "");
        if (parts[1].equals("live") && ext.equals("m3u8")) {
            // A fixed one-segment playlist that ends with EXT-X-ENDLIST, so players treat it as
            // finished rather than as a rolling live window.
            return Res.text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:0.261,\n" + r.base + "/live/" + parts[2] + "/" + parts[3] + "/" + id + ".ts\n#EXT-X-ENDLIST\n");
        }
        // Every known live, movie or episode id gets the same media bytes, whatever its extension.
        // A real panel serves each stream's own content.
        return new Res(200, "video/mp2t", media);
    }
}
