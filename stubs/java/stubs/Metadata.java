package stubs;

import static stubs.Json.map;
import static stubs.Json.str;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stands in for the metadata host (the TMDB API the app names, which the setting flix.metadata_url
 * points at {@link StubServer#metadataBaseUrl}). Answers the paths the app requests with a
 * "results" list computed from the movies ("vod") and series of data.json: /search/movie and
 * /search/tv (titles containing the query, case and accents ignored), /trending/movie/week,
 * /trending/tv/week and /movie/popular (best rated first), /movie/now_playing and /tv/on_the_air
 * (newest first), /discover/movie and /discover/tv (with_genres: "," all of, "|" any of; the data
 * holds no keywords, so a with_keywords filter matches nothing; sort_by popularity or date).
 * Each result has the fields the app reads: id, title (movies) or name (series), overview,
 * release_date or first_air_date (the data's year, 1 January), vote_average, poster_path and
 * backdrop_path (the data's image paths) and genre_ids. The api_key is not checked.
 */
final class Metadata {
    /** TMDB genre ids of the data's genre names, for movies and for series. */
    private static final Map<String, Object> MOVIE_GENRES = map("Ação", 28L, "Terror", 27L, "Drama", 18L, "Comédia", 35L);
    private static final Map<String, Object> TV_GENRES = map("Ação", 10759L, "Drama", 18L, "Comédia", 35L);
    private final Map<String, Object> data;

    Metadata(Map<String, Object> data) {
        this.data = data;
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static Map<String, Object> result(Map<String, Object> item, boolean tv) {
        Object genre = (tv ? TV_GENRES : MOVIE_GENRES).get(str(item.get("genre")));
        return map("id", Json.num(item.get(tv ? "series_id" : "stream_id"), 0),
                tv ? "name" : "title", str(item.get("name")), "overview", str(item.get("plot")),
                tv ? "first_air_date" : "release_date", str(item.get("year")) + "-01-01",
                "vote_average", Double.parseDouble(str(item.get("rating"))),
                "poster_path", str(item.get("poster")), "backdrop_path", str(item.get("backdrop")),
                "genre_ids", genre == null ? List.of() : List.of(genre));
    }

    private static boolean hasGenres(Map<String, Object> result, String filter) {
        List<Object> ids = Json.arr(result.get("genre_ids"));
        for (String all : filter.split(",")) {
            boolean any = false;
            for (String one : all.split("\\|")) any |= ids.contains(Json.num(one.trim(), -1));
            if (!any) return false;
        }
        return true;
    }

    /** path is the request path below the metadata base, e.g. /search/movie. */
    Res handle(Req r, String path) {
        if (!path.matches("/(search|discover)/(movie|tv)|/trending/(movie|tv)/week|/movie/(popular|now_playing)|/tv/on_the_air")) {
            return Res.text(404, "application/json", "{\"success\":false,\"status_message\":\"The resource you requested could not be found.\"}");
        }
        boolean tv = (path + "/").contains("/tv/");
        boolean search = path.startsWith("/search/");
        String query = fold(r.p("query"));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Object o : Json.arr(data.get(tv ? "series" : "vod"))) {
            Map<String, Object> item = Json.obj(o);
            if (search && (query.isEmpty() || !fold(str(item.get("name"))).contains(query))) continue;
            Map<String, Object> res = result(item, tv);
            if (path.startsWith("/discover/") && (!r.p("with_keywords").isEmpty()
                    || !r.p("with_genres").isEmpty() && !hasGenres(res, r.p("with_genres")))) continue;
            results.add(res);
        }
        if (!search) {
            String date = tv ? "first_air_date" : "release_date";
            boolean byDate = path.endsWith("/now_playing") || path.endsWith("/on_the_air") || r.p("sort_by").contains("date");
            // Ranks by vote_average, while TMDB ranks popular lists by its popularity score. Date
            // sorting here is always newest first, even for a sort_by ending in .asc.
            results.sort(byDate ? Comparator.comparing((Map<String, Object> m) -> str(m.get(date))).reversed()
                    : Comparator.comparing((Map<String, Object> m) -> (Double) m.get("vote_average")).reversed());
        }
        // TMDB also returns page, total_pages and total_results; here there is only one unpaged
        // list, and page is ignored.
        return Res.json(map("results", results));
    }
}
