package stubs;

import static stubs.Json.map;
import static stubs.Json.str;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stands in for the maker's football data server (the fixed feed base the app names, which a
 * setting points at {@link StubServer#footballBaseUrl}). The feed paths are hidden in the app and
 * carry only a token query, so every path under /football answers the same JSON holding every
 * shape the readers take: "jogos" (all matches), "ao_vivo", "hoje"/"amanha" {jogos}, the sports
 * screen's sections "jogos_hoje", "jogos_amanha", "copa_do_mundo", "basquete" {titulo, data, jogos},
 * and the standings "classificacao" {competicao, tabela}. Matches come from games.json with dates
 * and times worked out from now in America/Sao_Paulo (dd/MM/yyyy, HH:mm); a match is "Ao vivo"
 * from kick-off for 105 minutes, then "Encerrado". Channel URLs play the IPTV stand-in's streams.
 */
final class Football {
    private static final ZoneId ZONE = ZoneId.of("America/Sao_Paulo");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private final Map<String, Object> data;
    private volatile boolean available = true;

    Football(Map<String, Object> data) {
        this.data = Json.obj(data.get("football"));
    }

    void setAvailable(boolean up) {
        available = up;
    }

    private static String slug(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    private Map<String, Object> match(Req r, Map<String, Object> m, ZonedDateTime now) {
        LocalDate day = now.toLocalDate().plusDays(Json.num(m.get("dia"), 0));
        ZonedDateTime first = day.atStartOfDay(ZONE);
        ZonedDateTime start = now.plusMinutes(Json.num(m.get("minutos"), 0));
        if (start.isBefore(first)) start = first;
        if (!start.isBefore(first.plusMinutes(1439))) start = first.plusMinutes(1439);
        long since = ChronoUnit.MINUTES.between(start, now);
        String status = since < 0 ? "Agendado" : since < 105 ? "Ao vivo" : "Encerrado";
        List<Object> score = Json.arr(m.get("placar"));
        List<Object> channels = new ArrayList<>();
        for (Object name : Json.arr(m.get("canais"))) {
            Map<String, Object> c = Json.obj(Json.obj(data.get("channels")).get(str(name)));
            channels.add(map("nome", str(name), "img", r.base + str(c.get("img")), "url", r.base + str(c.get("url"))));
        }
        String home = str(m.get("time1"));
        String away = str(m.get("time2"));
        return map("id", str(m.get("id")), "competicao", str(m.get("competicao")), "esporte", str(m.get("esporte")),
                "grupo", str(m.get("grupo")), "data_jogo", DAY.format(start), "horario", TIME.format(start), "status", status,
                "time1", home, "time2", away,
                "placar_time1", since < 0 || score.isEmpty() ? "" : str(score.get(0)),
                "placar_time2", since < 0 || score.isEmpty() ? "" : str(score.get(1)),
                "img_time1_url", r.base + "/img/team-" + slug(home) + ".png", "img_time2_url", r.base + "/img/team-" + slug(away) + ".png",
                "img_competicao_url", r.base + "/img/comp-" + slug(str(m.get("competicao"))) + ".png", "canais", channels);
    }

    Res handle(Req r) {
        if (!available) return Res.text(503, "text/plain", "indisponível");
        ZonedDateTime now = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.MINUTES);
        String today = DAY.format(now);
        String tomorrow = DAY.format(now.plusDays(1));
        List<Object> all = new ArrayList<>();
        List<Object> live = new ArrayList<>();
        List<Object> onToday = new ArrayList<>();
        List<Object> onTomorrow = new ArrayList<>();
        List<Object> footToday = new ArrayList<>();
        List<Object> footTomorrow = new ArrayList<>();
        List<Object> cup = new ArrayList<>();
        List<Object> basket = new ArrayList<>();
        for (Object o : Json.arr(data.get("matches"))) {
            Map<String, Object> m = match(r, Json.obj(o), now);
            all.add(m);
            if (m.get("status").equals("Ao vivo")) live.add(m);
            boolean isToday = m.get("data_jogo").equals(today);
            boolean isTomorrow = m.get("data_jogo").equals(tomorrow);
            if (isToday) onToday.add(m);
            if (isTomorrow) onTomorrow.add(m);
            switch (str(m.get("grupo"))) {
                case "copa": cup.add(m); break;
                case "basquete": basket.add(m); break;
                default:
                    if (isToday) footToday.add(m);
                    if (isTomorrow) footTomorrow.add(m);
            }
        }
        Map<String, Object> standings = Json.obj(data.get("standings"));
        List<Object> table = new ArrayList<>();
        for (Object o : Json.arr(standings.get("tabela"))) {
            Map<String, Object> row = new java.util.LinkedHashMap<>(Json.obj(o));
            row.put("escudo", r.base + "/img/team-" + slug(str(row.get("time"))) + ".png");
            table.add(row);
        }
        return Res.json(map("status", "ok", "atualizado_em", now.toOffsetDateTime().toString(),
                "jogos", all, "ao_vivo", live,
                "hoje", map("data", today, "jogos", onToday), "amanha", map("data", tomorrow, "jogos", onTomorrow),
                "jogos_hoje", map("titulo", "Jogos de hoje", "data", today, "jogos", footToday),
                "jogos_amanha", map("titulo", "Jogos de amanhã", "data", tomorrow, "jogos", footTomorrow),
                "copa_do_mundo", map("titulo", "Copa do Mundo", "jogos", cup),
                "basquete", map("titulo", "Basquete", "jogos", basket),
                "classificacao", map("competicao", str(standings.get("competicao")), "tabela", table)));
    }
}
