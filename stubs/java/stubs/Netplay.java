package stubs;

import static stubs.Json.map;
import static stubs.Json.str;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stands in for the netplay rooms server and its TCP relay (a game's server). HTTP, under any
 * prefix: GET .../api/announcement, POST .../api/profile {mac, nickname}, GET .../api/rooms,
 * POST .../api/rooms (create), GET .../api/rom/community, POST .../api/rooms/{id}/join
 * {mac, nickname, password?} -> room, game, tcp{host, port}, token, player. Rooms live in memory,
 * seeded from games.json. The relay (loopback, free port, {@link StubServer#netplayPort}) speaks
 * newline-delimited JSON like NetplayClient: after "join" it answers hello / chat_history and tells
 * the others "players"; input is forwarded, input_state becomes "state" for the others, chat goes to
 * everyone in the room (the sender sees it from here too), ping gets pong, and any other message is
 * forwarded to the others as sent. When a second player connects it runs the save-state sync:
 * release_all + sync_reset to all, save_state_request to Player 1, save_state_wait to the rest,
 * save_state_load to the rest, save_state_forwarded to Player 1, save_state_ready (or
 * save_state_failed) to all.
 */
final class Netplay {
    private static final class Seat {
        String token;
        int player;
        String mac;
        String nickname;
    }

    private final class Room {
        final Map<String, Object> info = new LinkedHashMap<>();
        final Map<String, Seat> seats = new LinkedHashMap<>();
        final List<Conn> conns = new ArrayList<>();
        final List<Object> chat = new ArrayList<>();
        final boolean[][] buttons = new boolean[5][16];
        String syncId = "";
        final Set<Integer> loading = new HashSet<>();
        boolean community;

        String id() {
            return str(info.get("room_id"));
        }

        int max() {
            return (int) Math.max(2, Math.min(4, Json.num(info.get("max_players"), 2)));
        }
    }

    private final Games games;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, String> nicknames = new LinkedHashMap<>();
    private final String announcement;
    private final ServerSocket relay;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private int created;
    private int syncs;

    Netplay(Map<String, Object> data, Games games) throws IOException {
        this.games = games;
        announcement = str(data.get("announcement"));
        for (String key : new String[] {"rooms", "community"}) {
            for (Object o : Json.arr(data.get(key))) {
                Map<String, Object> seed = Json.obj(o);
                Map<String, Object> g = null;
                for (Map<String, Object> c : games.games) if (str(c.get("slug")).equals(str(seed.get("slug")))) g = c;
                Room room = new Room();
                room.community = key.equals("community");
                room.info.putAll(seed);
                room.info.put("title", str(g.get("title")));
                room.info.put("platform", str(games.platformOf(g).get("name")));
                room.info.put("platform_slug", str(g.get("platform")));
                room.info.put("cover_image", "/img/game-" + str(g.get("slug")) + ".png");
                room.info.put("rom_url", "/games/roms/" + str(g.get("file")));
                rooms.put(room.id(), room);
            }
        }
        relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "stub-netplay-relay");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return relay.getLocalPort();
    }

    void stop() {
        try {
            relay.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (this) {
            for (Room room : rooms.values()) for (Conn c : new ArrayList<>(room.conns)) c.close();
        }
    }

    List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    synchronized List<Map<String, Object>> rooms() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Room room : rooms.values()) out.add(view("", room));
        return out;
    }

    /** Sends one line to every connection in a room; false for an unknown room. */
    synchronized boolean send(String roomId, String line) {
        Room room = rooms.get(roomId);
        if (room == null) return false;
        Map<String, Object> msg = Json.obj(Json.parse(line));
        for (Conn c : room.conns) c.send(msg);
        return true;
    }

    // ---- HTTP ----

    private static String abs(String base, Object url) {
        String u = str(url);
        return u.startsWith("/") ? base + u : u;
    }

    private Map<String, Object> view(String base, Room room) {
        Map<String, Object> v = new LinkedHashMap<>(room.info);
        String password = str(v.remove("password"));
        v.put("max_players", room.max());
        v.put("players", room.seats.size());
        v.put("locked", !password.isEmpty());
        v.put("community", room.community);
        v.put("cover_image", abs(base, v.get("cover_image")));
        v.put("rom_url", abs(base, v.get("rom_url")));
        return v;
    }

    private static Res error(int code, String error, String message) {
        return new Res(code, "application/json; charset=utf-8",
                Json.write(map("status", "error", "error", error, "message", message)).getBytes(StandardCharsets.UTF_8));
    }

    /** The answer for a rooms-server route, or null when the path is none of them. */
    synchronized Res handle(Req r) {
        int api = r.path.lastIndexOf("/api/");
        String route = api < 0 ? "" : r.path.substring(api + 4);
        if (!route.matches("/(announcement|profile|rooms|rom/community|rooms/[^/]+/join)")) return null;
        boolean post = r.method.equals("POST");
        if (route.equals("/announcement")) return Res.json(map("status", "ok", "message", announcement));
        if (route.equals("/profile")) {
            if (post && !r.p("mac").isEmpty()) nicknames.put(r.p("mac"), r.p("nickname"));
            return Res.json(map("status", "ok", "profile", map("mac", r.p("mac"), "nickname", str(nicknames.get(r.p("mac"))))));
        }
        if (route.equals("/rooms") || route.equals("/rom/community")) {
            if (post && route.equals("/rooms")) return create(r);
            List<Object> out = new ArrayList<>();
            for (Room room : rooms.values()) if (room.community == route.equals("/rom/community")) out.add(view(r.base, room));
            return Res.json(map("status", "ok", "rooms", out));
        }
        if (post && route.startsWith("/rooms/") && route.endsWith("/join")) {
            return join(r, route.substring("/rooms/".length(), route.length() - "/join".length()));
        }
        return error(405, "method_not_allowed", "Método não suportado");
    }

    private Res create(Req r) {
        if (r.p("title").isEmpty() || r.p("rom_url").isEmpty()) return error(400, "invalid_room", "Jogo da sala não informado");
        Room room = new Room();
        room.info.put("room_id", "sala-n" + (++created));
        room.info.put("room_name", r.p("room_name").isEmpty() ? r.p("title") : r.p("room_name"));
        for (String k : new String[] {"title", "platform", "platform_slug", "slug", "cover_image", "rom_url", "password"}) room.info.put(k, r.p(k));
        room.info.put("max_players", Json.num(r.p("max_players"), 2));
        room.info.put("owner_nickname", r.p("nickname"));
        room.info.put("owner_mac", r.p("mac"));
        rooms.put(room.id(), room);
        return Res.json(map("status", "ok", "room", view(r.base, room)));
    }

    private Res join(Req r, String id) {
        Room room = rooms.get(id);
        if (room == null) return error(404, "room_not_found", "Sala não encontrada");
        if (!str(room.info.get("password")).isEmpty() && !str(room.info.get("password")).equals(r.p("password"))) {
            return error(403, "wrong_password", "Senha incorreta");
        }
        Seat seat = null;
        for (Seat s : room.seats.values()) if (!r.p("mac").isEmpty() && s.mac.equals(r.p("mac"))) seat = s;
        if (seat == null) {
            int player = 0;
            for (int p = room.max(); p >= 1; p--) {
                boolean taken = false;
                for (Seat s : room.seats.values()) taken |= s.player == p;
                if (!taken) player = p;
            }
            if (player == 0) return error(409, "room_full", "Sala cheia");
            seat = new Seat();
            seat.player = player;
            seat.mac = r.p("mac");
        }
        room.seats.remove(seat.token);
        seat.token = UUID.randomUUID().toString();
        seat.nickname = r.p("nickname").isEmpty() ? "Player " + seat.player : r.p("nickname");
        room.seats.put(seat.token, seat);
        Map<String, Object> v = view(r.base, room);
        return Res.json(map("status", "ok", "room", v, "token", seat.token, "player", seat.player,
                "tcp", map("host", "127.0.0.1", "port", port()),
                "game", map("title", v.get("title"), "platform", v.get("platform"), "platform_slug", v.get("platform_slug"),
                        "slug", v.get("slug"), "rom_url", v.get("rom_url"), "cover_image", v.get("cover_image"))));
    }

    // ---- TCP relay ----

    private void accept() {
        while (!relay.isClosed()) {
            try {
                Conn c = new Conn(relay.accept());
                Thread t = new Thread(c::run, "stub-netplay-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Conn {
        final Socket socket;
        final BufferedWriter out;
        Room room;
        Seat seat;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        void send(Map<String, Object> msg) {
            synchronized (out) {
                try {
                    out.write(Json.write(msg));
                    out.write("\n");
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // gone already
            }
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.isBlank()) continue;
                    Map<String, Object> msg;
                    try {
                        msg = Json.obj(Json.parse(line));
                    } catch (RuntimeException e) {
                        send(map("type", "error", "message", "JSON inválido"));
                        continue;
                    }
                    if (!type(msg).equals("input_state") && !type(msg).equals("ping")) received.add((room == null ? str(msg.get("room_id")) : room.id()) + " P" + (seat == null ? "?" : seat.player) + " " + line);
                    if (!onMessage(this, msg)) break;
                }
            } catch (IOException ignored) {
                // client went away
            } finally {
                close();
                leave(this);
            }
        }
    }

    private static String type(Map<String, Object> msg) {
        return str(msg.get("type"));
    }

    private List<Object> roster(Room room) {
        List<Object> out = new ArrayList<>();
        for (Conn c : room.conns) out.add(map("player", c.seat.player, "nickname", c.seat.nickname));
        return out;
    }

    private void toOthers(Conn from, Map<String, Object> msg) {
        for (Conn c : from.room.conns) if (c != from) c.send(msg);
    }

    private void toAll(Room room, Map<String, Object> msg) {
        for (Conn c : room.conns) c.send(msg);
    }

    /** Handles one message; false closes the connection. */
    private synchronized boolean onMessage(Conn c, Map<String, Object> msg) {
        String type = str(msg.get("type"));
        if (c.room == null) {
            Room room = rooms.get(str(msg.get("room_id")));
            Seat seat = room == null ? null : room.seats.get(str(msg.get("token")));
            if (!type.equals("join") || seat == null) {
                c.send(map("type", "error", "message", "Sala ou token inválido"));
                return false;
            }
            for (Conn old : new ArrayList<>(room.conns)) if (old.seat == seat) { room.conns.remove(old); old.close(); }
            c.room = room;
            c.seat = seat;
            room.conns.add(c);
            c.send(map("type", "hello", "player", seat.player, "players", room.conns.size(), "max_players", room.max(), "roster", roster(room)));
            if (!room.chat.isEmpty()) c.send(map("type", "chat_history", "lines", new ArrayList<>(room.chat)));
            toOthers(c, map("type", "players", "count", room.conns.size(), "max_players", room.max(), "roster", roster(room)));
            if (room.conns.size() >= 2) sync(room);
            return true;
        }
        Room room = c.room;
        msg.put("player", c.seat.player);
        switch (type) {
            case "ping":
                c.send(map("type", "pong", "client_t", msg.containsKey("client_t") ? msg.get("client_t") : msg.get("t"), "server_t", System.currentTimeMillis()));
                break;
            case "chat":
                String text = str(msg.get("message")).trim().replaceAll("\\s+", " ");
                if (text.isEmpty()) break;
                Map<String, Object> line = map("type", "chat", "player", c.seat.player, "nickname", c.seat.nickname,
                        "message", text.length() > 120 ? text.substring(0, 120) : text, "t", System.currentTimeMillis());
                room.chat.add(line);
                if (room.chat.size() > 50) room.chat.remove(0);
                toAll(room, line);
                break;
            case "input_state":
                List<Object> b = Json.arr(msg.get("buttons"));
                for (int i = 0; i < 16; i++) room.buttons[c.seat.player][i] = i < b.size() && Boolean.TRUE.equals(b.get(i));
                List<Object> players = new ArrayList<>();
                for (int p = 1; p <= room.max(); p++) {
                    List<Object> row = new ArrayList<>();
                    for (boolean pressed : room.buttons[p]) row.add(pressed);
                    players.add(row);
                }
                toOthers(c, map("type", "state", "frame", msg.get("frame"), "players", players));
                break;
            case "save_state":
                if (c.seat.player != 1 || !str(msg.get("sync_id")).equals(room.syncId)) break;
                Map<String, Object> load = new LinkedHashMap<>(msg);
                load.put("type", "save_state_load");
                toOthers(c, load);
                c.send(map("type", "save_state_forwarded", "sync_id", room.syncId));
                if (room.loading.isEmpty()) finishSync(room, null);
                break;
            case "save_state_unavailable":
                if (str(msg.get("sync_id")).equals(room.syncId)) finishSync(room, str(msg.get("message")));
                break;
            case "save_state_loaded":
                if (!str(msg.get("sync_id")).equals(room.syncId)) break;
                if (!Boolean.TRUE.equals(msg.get("ok"))) {
                    finishSync(room, str(msg.get("message")));
                } else {
                    room.loading.remove(c.seat.player);
                    if (room.loading.isEmpty()) finishSync(room, null);
                }
                break;
            default: // input, and anything else: to the others as sent
                toOthers(c, msg);
        }
        return true;
    }

    private void sync(Room room) {
        room.syncId = "sync-" + (++syncs);
        room.loading.clear();
        Conn first = null;
        for (Conn c : room.conns) {
            if (c.seat.player == 1) first = c;
            else room.loading.add(c.seat.player);
        }
        toAll(room, map("type", "release_all"));
        toAll(room, map("type", "sync_reset", "sync_id", room.syncId));
        if (first == null) {
            finishSync(room, null);
            return;
        }
        for (Conn c : room.conns) c.send(c == first ? map("type", "save_state_request", "sync_id", room.syncId) : map("type", "save_state_wait", "sync_id", room.syncId));
    }

    private void finishSync(Room room, String failure) {
        if (room.syncId.isEmpty()) return;
        toAll(room, failure == null ? map("type", "save_state_ready", "sync_id", room.syncId)
                : map("type", "save_state_failed", "sync_id", room.syncId, "message", failure.isEmpty() ? "falha_ao_sincronizar_save_state" : failure));
        room.syncId = "";
        room.loading.clear();
    }

    private synchronized void leave(Conn c) {
        Room room = c.room;
        if (room == null || !room.conns.remove(c)) return;
        toAll(room, map("type", "players", "count", room.conns.size(), "max_players", room.max(), "roster", roster(room)));
        if (!room.syncId.isEmpty()) {
            room.loading.remove(c.seat.player);
            if (c.seat.player == 1) finishSync(room, "Player 1 saiu da sala");
            else if (room.loading.isEmpty()) finishSync(room, null);
        }
    }
}
