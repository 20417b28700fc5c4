/*
 * Runs one online-play session over a TCP socket that carries one JSON object per line. runSession
 * connects, sends a join message, starts the repeating timers, then feeds each received line
 * through handleMessage until the stream ends, and disconnect always tears the session down. Every
 * outgoing message goes through send, which writeLock serializes. Local buttons live in
 * buttonStates under inputLock and go out both as single input events and as input_state snapshots
 * numbered by frameCounter. Incoming events mostly post work to the main-thread Handler, which
 * drives the injected sinks, and the syncing flag holds back input traffic while a save state is
 * exchanged in either direction.
 */
package com.pribenia.flix;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.Charsets;
import kotlin.text.Regex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.ChatPost;
import app.core.ComparatorFactory;
import app.core.InputPost;
import app.core.ListUtils;
import app.core.MathUtils;
import app.core.NetplayPlayer;
import app.core.NetplayTask;
import app.core.NumberedThreadFactory;
import app.core.PingPost;
import app.core.ListDispatchRunnable;
import app.core.SaveStateSyncTask;
import app.core.StringUtils;
import app.core.TaskRunner2;
import kotlin.text.StringsKt;

public final class NetplayClient {

    public final String host;
    public final int port;
    public final String roomId;
    public final String token;

    /**
     * Stores the endpoint, credentials and callbacks and builds the shared state, but opens no
     * socket; runSession must be called to connect, and it blocks for the whole session, so it
     * belongs off the main thread.
     */
    public NetplayClient(
            String host,
            int port,
            String roomId,
            String token,
            int player,
            Function1<Object, Object> messageSink,
            Function1<Object, Object> playerSink,
            Function3<Object, Object, Object, Object> buttonSink,
            Function1<Object, Object> playerCountSink,
            Function2<Object, Object, Object> rosterSink,
            Function2<Object, Object, Object> rosterCallback,
            Function1<Object, Object> pingSink,
            Function1<Object, Object> connectionSink,
            Function0<Object> syncDoneCallback,
            Function0<Object> saveStateProvider,
            Function1<Object, Object> stateLoader,
            Function0<Object> releaseCallback,
            Function1<Object, Object> syncErrorSink) {

        this.host = host;
        this.port = port;
        this.roomId = roomId;
        this.token = token;
        this.messageSink = messageSink;
        this.playerSink = playerSink;
        this.buttonSink = buttonSink;
        this.playerCountSink = playerCountSink;
        this.rosterSink = rosterSink;
        this.rosterCallback = rosterCallback;
        this.pingSink = pingSink;
        this.connectionSink = connectionSink;
        this.syncDoneCallback = syncDoneCallback;
        this.saveStateProvider = saveStateProvider;
        this.stateLoader = stateLoader;
        this.releaseCallback = releaseCallback;
        this.syncErrorSink = syncErrorSink;

        // Handler bound to the main looper; every UI-facing task this class builds is posted here
        // instead of running on the socket or timer thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.ioExecutor = Executors.newSingleThreadExecutor(new NumberedThreadFactory(6));
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new NumberedThreadFactory(7));
        this.writeLock = new Object();
        this.inputLock = new Object();
        this.connected = new AtomicBoolean(false);
        this.frameCounter = new AtomicLong(0L);
        // Sixteen button slots, indexed 0..15, shared between updateLocalInput, sendInputState and
        // clearButtons; all access goes through inputLock.
        this.buttonStates = new boolean[16];

        // The seat number is held within 1..4 from the start, and a hello message may later
        // replace it under the same bounds.
        this.player = MathUtils.clamp(player, 1, 4);
        // Room size used until a hello or players message supplies max_players, which is then held
        // within 2..4.
        this.maxPlayers = 2;
    }

    public final Handler mainHandler;
    public final Function1<Object, Object> messageSink;
    public final Function1<Object, Object> playerSink;
    public final Function3<Object, Object, Object, Object> buttonSink;
    public final Function1<Object, Object> playerCountSink;
    public final Function2<Object, Object, Object> rosterSink;
    public final Function2<Object, Object, Object> rosterCallback;
    public final Function1<Object, Object> pingSink;
    public final Function1<Object, Object> connectionSink;
    public final Function0<Object> syncDoneCallback;
    public final Function0<Object> saveStateProvider;
    public final Function1<Object, Object> stateLoader;
    public final Function0<Object> releaseCallback;
    public final Function1<Object, Object> syncErrorSink;

    public final ExecutorService ioExecutor;
    public final ScheduledExecutorService scheduler;

    /**
     * Guards the writer so that lines written from different threads never interleave.
     */
    public final Object writeLock;
    public final Object inputLock;
    public final AtomicBoolean connected;
    public final AtomicLong frameCounter;
    public final boolean[] buttonStates;
    /**
     * True between a sync_reset and the matching save_state_ready or save_state_failed; while it
     * is set, local presses are still recorded but no input traffic is sent. It is volatile
     * because the reading thread writes it and input callers read it.
     */
    private volatile boolean syncing;

    /**
     * Set by runSession once connected and nulled by disconnect.
     */
    public Socket socket;
    public BufferedWriter writer;
    public ScheduledFuture frameTask;
    public ScheduledFuture pingTask;

    /**
     * Volatile because hello rewrites it on the reading thread while input, chat and UI tasks read
     * it.
     */
    private volatile int player;
    private volatile int maxPlayers;

    /**
     * Records a press or release, then, when connected and not syncing, sends it twice: an input
     * event for this button, followed by a full input_state snapshot. Indexes outside 0..15 are
     * dropped before any state changes, and send or JSON errors are swallowed so a UI caller never
     * sees them.
     */
    public final void updateLocalInput(int index, boolean pressed) {
        if (index < 0 || index >= this.buttonStates.length) {
            return;
        }

        synchronized (this.inputLock) {
            this.buttonStates[index] = pressed;
        }

        // The state is updated before this check, so a press made while disconnected or syncing
        // still shows up in later snapshots unless clearButtons wipes it first.
        if (!this.connected.get() || this.syncing) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("type", "input");
            json.put("room_id", this.roomId);
            json.put("token", this.token);
            json.put("player", this.player);
            json.put("button", index);
            json.put("pressed", pressed);
            json.put("t", System.currentTimeMillis());
            this.send(json);
            this.sendInputState();
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the buttons under inputLock, then builds and sends the JSON outside the lock so a
     * slow socket write never blocks input updates. Each call takes the next frameCounter value,
     * so the first snapshot is frame 1 and the next is frame 2. The count is per snapshot sent,
     * not per emulated frame.
     */
    public final void sendInputState() throws IOException, JSONException {
        if (!this.connected.get() || this.syncing) {
            return;
        }

        boolean[] states;
        synchronized (this.inputLock) {
            states = Arrays.copyOf(this.buttonStates, this.buttonStates.length);
        }

        JSONArray buttons = new JSONArray();
        for (boolean state : states) {
            buttons.put(state);
        }

        long seq = this.frameCounter.incrementAndGet();
        JSONObject json = new JSONObject();
        json.put("type", "input_state");
        json.put("room_id", this.roomId);
        json.put("token", this.token);
        json.put("player", this.player);
        json.put("frame", seq);
        json.put("buttons", buttons);
        json.put("t", System.currentTimeMillis());
        this.send(json);
    }

    /**
     * Blocks the calling thread for the whole session: connect, announce, start the timers, then
     * read one JSON object per line until end of stream, an exception, or connected turning false.
     * Any failure, including a line that is not valid JSON, ends the session with a message
     * carrying the exception text. The finally block always runs disconnect.
     */
    public static void runSession(NetplayClient client) {
        try {
            client.showMessage("Conectando no servidor online...");

            Socket socket = new Socket();
            // No-delay sends small, frequent messages without Nagle buffering, and connect gives
            // up after 7000 ms.
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            socket.connect(new InetSocketAddress(client.host, client.port), 7000);

            client.socket = socket;
            // connected is set before the writer exists; until the writer is assigned, send finds
            // it null and drops messages silently.
            client.connected.set(true);
            client.writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8));
            NetplayTask readyTask = new NetplayTask(client, 5);
            client.mainHandler.post(readyTask);

            JSONObject joinMessage = new JSONObject();
            joinMessage.put("type", "join");
            joinMessage.put("room_id", client.roomId);
            joinMessage.put("token", client.token);
            joinMessage.put("player", client.player);
            client.send(joinMessage);
            // The timers start only after join has been written, so periodic traffic always
            // follows the join line.
            client.startTimers();

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charsets.UTF_8));
            while (client.connected.get()) {
                String line = reader.readLine();
                // A null line means the server closed the stream; leaving the loop falls through
                // to disconnect.
                if (line == null) {
                    break;
                }
                client.handleMessage(new JSONObject(line));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (message == null) {
                message = "sem conexao";
            }
            client.showMessage("Netplay desconectado: " + message);
        } finally {
            client.disconnect();
        }
    }

    /**
     * Stops the timers, releases local buttons, closes writer and socket, clears connected, then
     * posts a cleanup task to the main thread, ignoring close errors. Nulling the fields lets a
     * second call skip the closes, and runSession's finally makes such a call even after an
     * explicit disconnect. After shutdownNow this instance's scheduler takes no new tasks, so
     * startTimers cannot run again.
     */
    public final void disconnect() {
        ScheduledFuture task = this.frameTask;
        if (task != null) {
            task.cancel(false);
        }
        this.frameTask = null;

        ScheduledFuture pingTask = this.pingTask;
        if (pingTask != null) {
            pingTask.cancel(false);
        }
        this.pingTask = null;

        this.scheduler.shutdownNow();
        this.clearButtons();

        try {
            BufferedWriter writer = this.writer;
            if (writer != null) {
                writer.close();
            }
        } catch (Exception ignored) {
        }

        try {
            Socket socket = this.socket;
            if (socket != null) {
                // Closing the socket also makes a readLine blocked in runSession fail, which is
                // how an outside call to disconnect ends the read loop.
                socket.close();
            }
        } catch (Exception ignored) {
        }

        this.writer = null;
        this.socket = null;
        this.connected.set(false);
        NetplayTask cleanupTask = new NetplayTask(this, 4);
        this.mainHandler.post(cleanupTask);
    }

    /**
     * Cancels earlier timers before scheduling new ones, so only one of each runs. The first task
     * runs every 16 ms after an initial 16 ms, and the second first after 450 ms, then every 2200
     * ms. Both share the single scheduler thread, so they never run at the same moment.
     */
    public final void startTimers() {
        ScheduledFuture frameTask = this.frameTask;
        if (frameTask != null) {
            frameTask.cancel(false);
        }

        NetplayTask frameSender = new NetplayTask(this, 2);
        this.frameTask = this.scheduler.scheduleAtFixedRate(frameSender, 16L, 16L, TimeUnit.MILLISECONDS);

        ScheduledFuture pingTask = this.pingTask;
        if (pingTask != null) {
            pingTask.cancel(false);
        }

        NetplayTask pingSender = new NetplayTask(this, 3);
        this.pingTask = this.scheduler.scheduleAtFixedRate(pingSender, 450L, 2200L, TimeUnit.MILLISECONDS);
    }

    /**
     * Dispatches one server message by its type field. The switch compares String.hashCode values
     * of the known type names and then confirms with equals, so an unknown type with a colliding
     * hash is still ignored. A missing type gives an empty string from optString and lands in
     * default. UI work is posted to mainHandler, while save-state replies are sent from this
     * reading thread.
     */
    public final void handleMessage(JSONObject json) {
        String type = json.optString("type");
        if (type == null) {
            return;
        }

        switch (type.hashCode()) {
            case -1850541397: {
                if (!type.equals("sync_reset")) {
                    return;
                }
                // Input sending pauses from here until save_state_ready or save_state_failed
                // arrives, and buttons are cleared so no held press carries into the synced state.
                this.syncing = true;
                this.clearButtons();
                NetplayTask syncResetTask = new NetplayTask(this, 7);
                this.mainHandler.post(syncResetTask);
                return;
            }
            case -1822393036:
                if (!type.equals("save_state_forwarded")) {
                    return;
                }
                this.showMessage("Save state enviado. Aguardando o jogador carregar.");
                return;
            case -1158122707: {
                if (!type.equals("save_state_failed")) {
                    return;
                }
                // Failure and readiness both resume input sending.
                this.syncing = false;
                String error = json.optString("message", "falha_ao_sincronizar_save_state");
                SaveStateSyncTask failTask = new SaveStateSyncTask(this, error, 0);
                this.mainHandler.post(failTask);
                return;
            }
            case -857449293: {
                if (!type.equals("save_state_ready")) {
                    return;
                }
                this.syncing = false;
                NetplayTask readyTask = new NetplayTask(this, 1);
                this.mainHandler.post(readyTask);
                return;
            }
            case -493567566: {
                if (!type.equals("players")) {
                    return;
                }
                // count defaults to 1 when missing, and max_players keeps the previous value when
                // absent.
                int playerCount = json.optInt("count", 1);
                this.maxPlayers = MathUtils.clamp(json.optInt("max_players", this.maxPlayers), 2, 4);
                List roster = parseRoster(json.optJSONArray("roster"));
                ListDispatchRunnable playersTask = new ListDispatchRunnable(this, playerCount, roster, 1);
                this.mainHandler.post(playersTask);
                return;
            }
            case -113162579: {
                if (!type.equals("chat_history")) {
                    return;
                }

                // Each history entry is replayed as its own chat post, in array order. Entries
                // that are not objects, come from a seat outside 1..4, or carry a blank message
                // are skipped.
                JSONArray history = json.optJSONArray("lines");
                if (history != null) {
                    int index = 0;
                    int count = history.length();
                    while (index < count) {
                        int i = index + 1;
                        JSONObject line = history.optJSONObject(index);
                        if (line != null) {
                            int historyPlayer = line.optInt("player", 0);
                            String historyNick = line.optString("nickname", "Player");
                            String historyMessage = StringUtils.readString("message", line);
                            NetplayPlayer nickname = new NetplayPlayer(historyPlayer, historyNick);
                            if (1 <= historyPlayer && historyPlayer < 5 && !StringsKt.isBlank(historyMessage)) {
                                ChatPost chatTask = new ChatPost(this, nickname, historyMessage, 1);
                                this.mainHandler.post(chatTask);
                            }
                        }
                        index = i;
                    }
                    return;
                }
                return;
            }
            case 3052376: {
                if (!type.equals("chat")) {
                    return;
                }

                int chatPlayer = json.optInt("player", 0);
                String chatNick = json.optString("nickname", "Player");
                String chatMessage = StringUtils.readString("message", json);
                NetplayPlayer nickname = new NetplayPlayer(chatPlayer, chatNick);
                // A live chat line is accepted under the same rules as history entries: seat 1..4
                // and a non-blank message.
                if (1 <= chatPlayer && chatPlayer < 5 && !StringsKt.isBlank(chatMessage)) {
                    ChatPost chatTask = new ChatPost(this, nickname, chatMessage, 0);
                    this.mainHandler.post(chatTask);
                    return;
                }
                return;
            }
            case 3446776: {
                if (!type.equals("pong")) {
                    return;
                }
                // client_t must be a positive millisecond timestamp. The elapsed time since then
                // is reported after MathUtils.atLeast with 0; for example, client_t 1000 at
                // current time 1085 gives 85 ms.
                long sent = json.optLong("client_t", 0L);
                if (sent <= 0L) {
                    return;
                }
                long pingMs = MathUtils.atLeast(System.currentTimeMillis() - sent, 0L);
                PingPost pingTask = new PingPost(this, pingMs, 2);
                this.mainHandler.post(pingTask);
                return;
            }
            case 96784904: {
                if (!type.equals("error")) {
                    return;
                }
                String errorMessage = json.optString("message", "Erro no netplay");
                this.showMessage(errorMessage);
                return;
            }
            case 99162322: {
                if (!type.equals("hello")) {
                    return;
                }
                // hello assigns this client its seat; an absent player value keeps the current
                // one.
                this.player = MathUtils.clamp(json.optInt("player", this.player), 1, 4);
                int players = json.optInt("players", 1);
                this.maxPlayers = MathUtils.clamp(json.optInt("max_players", this.maxPlayers), 2, 4);
                List roster = parseRoster(json.optJSONArray("roster"));
                ListDispatchRunnable welcomeTask = new ListDispatchRunnable(this, players, roster, 0);
                this.mainHandler.post(welcomeTask);
                return;
            }
            case 100358090: {
                if (!type.equals("input")) {
                    return;
                }
                int inputPlayer = json.optInt("player", 0);
                int button = json.optInt("button", -1);
                boolean pressed = json.optBoolean("pressed", false);
                // Remote presses are forwarded only for another seat in 1..4 and buttons 0..15, so
                // a message carrying this client's own seat is ignored.
                if (1 <= inputPlayer && inputPlayer < 5 && inputPlayer != this.player && button >= 0 && button < 16) {
                    InputPost inputTask = new InputPost(this, inputPlayer, button, pressed);
                    this.mainHandler.post(inputTask);
                    return;
                }
                return;
            }
            case 109757585: {
                if (!type.equals("state")) {
                    return;
                }
                // players may be null here; the posted task receives both it and the whole
                // message.
                JSONArray playerStates = json.optJSONArray("players");
                TaskRunner2 stateTask = new TaskRunner2(playerStates, this, json, 15);
                this.mainHandler.post(stateTask);
                return;
            }
            case 213677417: {
                if (!type.equals("release_all")) {
                    return;
                }
                NetplayTask releaseTask = new NetplayTask(this, 6);
                this.mainHandler.post(releaseTask);
                return;
            }
            case 526360534: {
                if (!type.equals("save_state_load")) {
                    return;
                }
                // Without a non-blank sync_id nothing is loaded and no reply is sent.
                String syncId = json.optString("sync_id");
                if (StringsKt.isBlank(syncId)) {
                    return;
                }
                this.showMessage("Carregando save state do Player 1...");

                String error = "";
                boolean loaded = false;
                try {
                    // Flag 0 is Base64.DEFAULT. Empty data counts as a failure without calling
                    // stateLoader. Malformed base64 or a non-Boolean result throws, and the
                    // exception text becomes the error, with a fixed code when the text is null.
                    byte[] bytes = Base64.decode(json.optString("data"), 0);
                    boolean ok = bytes.length != 0 && (Boolean) this.stateLoader.invoke(bytes);
                    loaded = ok;
                    if (!ok) {
                        error = "core_rejeitou_save_state";
                    }
                } catch (Throwable throwable) {
                    String message = throwable.getMessage();
                    if (message == null) {
                        message = "save_state_invalido";
                    }
                    error = message;
                }

                // A reply is always attempted: ok true, or ok false plus a message, with a blank
                // error replaced by a generic code. Send failures are ignored.
                try {
                    JSONObject reply = new JSONObject();
                    reply.put("type", "save_state_loaded");
                    reply.put("sync_id", syncId);
                    reply.put("ok", loaded);
                    if (!loaded) {
                        if (StringsKt.isBlank(error)) {
                            error = "falha_ao_carregar_save_state";
                        }
                        reply.put("message", error);
                    }
                    this.send(reply);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 526675045:
                if (!type.equals("save_state_wait")) {
                    return;
                }
                this.showMessage("Aguardando save state do Player 1...");
                return;
            case 640217503: {
                if (!type.equals("save_state_request")) {
                    return;
                }
                String syncId = json.optString("sync_id");
                if (StringsKt.isBlank(syncId)) {
                    return;
                }

                // Provider exceptions are swallowed and treated like a null or empty result.
                this.showMessage("Gerando save state para a sala...");
                byte[] bytes = null;
                try {
                    bytes = (byte[]) this.saveStateProvider.invoke();
                } catch (Throwable ignored) {
                }

                if (bytes != null && bytes.length != 0) {
                    try {
                        JSONObject reply = new JSONObject();
                        reply.put("type", "save_state");
                        reply.put("sync_id", syncId);
                        reply.put("encoding", "base64");
                        reply.put("bytes", bytes.length);
                        // Flag 2 is Base64.NO_WRAP, which keeps the data free of line breaks so
                        // the whole message stays on the one line the reader expects. bytes
                        // carries the raw length, so 3 raw bytes go out as bytes 3 with 4 base64
                        // characters.
                        reply.put("data", Base64.encodeToString(bytes, 2));
                        this.send(reply);
                        return;
                    } catch (Throwable ignored) {
                        // If this send fails, the unavailable reply is attempted instead; on a
                        // broken socket that second send may fail too and is swallowed.
                        this.sendSaveStateUnavailable(syncId, "falha_ao_enviar_save_state");
                        return;
                    }
                }

                this.sendSaveStateUnavailable(syncId, "core_sem_save_state");
                return;
            }
            default:
                return;
        }
    }

    /**
     * Shows the same user message whatever the reason, then tells the server this sync_id cannot
     * be served, with message carrying the reason code.
     */
    public final void sendSaveStateUnavailable(String syncId, String message) {
        this.showMessage("Core sem save state para sincronizar esta sala.");
        try {
            JSONObject reply = new JSONObject();
            reply.put("type", "save_state_unavailable");
            reply.put("sync_id", syncId);
            reply.put("message", message);
            this.send(reply);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Trims the text, collapses each whitespace run to one space and keeps at most 120 characters,
     * so "  oi \n\n  tudo  " becomes "oi tudo". Nothing is sent when disconnected or when the
     * result is blank. Unlike input, chat is not held back while syncing.
     */
    public final void sendChat(String text) {
        String message = StringsKt.trim(text).toString();
        String clean = StringsKt.take(new Regex("\\s+").replace(message, " "), 120);

        if (!this.connected.get() || StringsKt.isBlank(clean)) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("type", "chat");
            json.put("room_id", this.roomId);
            json.put("token", this.token);
            json.put("player", this.player);
            json.put("message", clean);
            json.put("t", System.currentTimeMillis());
            this.send(json);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes one JSON object per line and flushes each so it leaves immediately. org.json escapes
     * newlines inside strings, so the written break only ever ends a message. With no writer,
     * before connect or after disconnect, the message is dropped without error, while IOException
     * reaches the caller.
     */
    public final void send(JSONObject json) throws IOException {
        synchronized (this.writeLock) {
            BufferedWriter writer = this.writer;
            if (writer == null) {
                return;
            }
            writer.write(json.toString());
            writer.write("\n");
            writer.flush();
        }
    }

    public final void clearButtons() {
        synchronized (this.inputLock) {
            Arrays.fill(this.buttonStates, false);
        }
    }

    public final void showMessage(String message) {
        SaveStateSyncTask messageTask = new SaveStateSyncTask(this, message, 1);
        this.mainHandler.post(messageTask);
    }

    /**
     * Applies remote button states through buttonSink on the calling thread. When present, players
     * holds one button array per seat, with index 0 as player 1. At most 4 seats and 16 buttons
     * are read, the local seat is skipped, and missing or non-boolean entries count as released.
     * Example: players [[true,false],[false,true]] with local player 1 yields only seat 2, button
     * 0 false and button 1 true.
     */
    public static void applyRemoteState(JSONArray players, NetplayClient client, JSONObject json) {
        if (players != null) {
            int limit = Math.min(4, players.length());
            for (int playerIndex = 0; playerIndex < limit; playerIndex++) {
                JSONArray buttons = players.optJSONArray(playerIndex);
                if (buttons != null) {
                    int player = playerIndex + 1;
                    if (player != client.player) {
                        int buttonCount = Math.min(16, buttons.length());
                        for (int button = 0; button < buttonCount; button++) {
                            Function3<Object, Object, Object, Object> sink = client.buttonSink;
                            Integer playerBox = player;
                            Integer buttonBox = button;
                            Boolean stateBox = buttons.optBoolean(button, false);
                            sink.invoke(playerBox, buttonBox, stateBox);
                        }
                    }
                }
            }
            return;
        }

        // Fallback: separate "p1" and "p2" button arrays
        JSONArray[] sources = new JSONArray[]{
                json.optJSONArray("p1"),
                json.optJSONArray("p2")
        };

        // Reached only when players is absent. p1 and p2 map to seats 1 and 2 under the same skip
        // and limits, and a missing array is skipped.
        int playerIndex = 0;
        for (Object source : ListUtils.listOf(sources)) {
            int player = playerIndex + 1;
            if (playerIndex < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            JSONArray buttons = (JSONArray) source;
            if (buttons != null && player != client.player) {
                int buttonCount = Math.min(16, buttons.length());
                for (int button = 0; button < buttonCount; button++) {
                    Function3<Object, Object, Object, Object> sink = client.buttonSink;
                    Integer playerBox = player;
                    Integer buttonBox = button;
                    Boolean stateBox = buttons.optBoolean(button, false);
                    sink.invoke(playerBox, buttonBox, stateBox);
                }
            }
            playerIndex = player;
        }
    }

    /**
     * Releases every button of all four seats, 64 sink calls with false, before the completion
     * callback, so no press held across the sync stays active.
     */
    public static void onSyncReceived(NetplayClient client) {
        client.messageSink.invoke("Sincronizacao recebida. Voce continua Player " + client.player + ".");
        for (int player = 1; player < 5; player++) {
            for (int button = 0; button < 16; button++) {
                Function3<Object, Object, Object, Object> sink = client.buttonSink;
                Integer playerBox = player;
                Integer buttonBox = button;
                Boolean stateBox = Boolean.FALSE;
                sink.invoke(playerBox, buttonBox, stateBox);
            }
        }
        client.syncDoneCallback.invoke();
    }

    /**
     * Pushes seat, count and roster to the sinks, then picks the status text. Player 1 alone gets
     * the waiting message; any other case names the seat and the controller port, which share the
     * same number.
     */
    public static void onWelcome(NetplayClient client, int playerCount, List roster) {
        client.playerSink.invoke(client.player);
        client.playerCountSink.invoke(playerCount);
        client.rosterSink.invoke(roster, client.maxPlayers);

        String message;
        if (client.player == 1 && playerCount <= 1) {
            message = "Voce e Player 1. Aguardando jogadores.";
        } else {
            message = "Voce e Player " + client.player + ". Controle na porta " + client.player + ".";
        }
        client.messageSink.invoke(message);
    }

    /**
     * With two or more players, player 1 sees count over room size, such as 3/4, and other seats
     * see their own number. Below two, player 1 gets the waiting message and any other seat is
     * told player 1 left.
     */
    public static void onPlayersUpdated(NetplayClient client, int playerCount, List roster) {
        client.playerCountSink.invoke(playerCount);
        client.rosterSink.invoke(roster, client.maxPlayers);

        String message;
        if (playerCount >= 2) {
            if (client.player == 1) {
                message = "Jogadores conectados: " + playerCount + "/" + client.maxPlayers + ".";
            } else {
                message = StringUtils.concat("Conectado como Player ", client.player, ".");
            }
        } else if (client.player == 1) {
            message = "Voce e Player 1. Aguardando jogadores.";
        } else {
            message = "Player 1 saiu da sala.";
        }
        client.messageSink.invoke(message);
    }

    /**
     * Turns the roster array into NetplayPlayer entries, with an empty list for null. Non-object
     * entries and seats outside 1..4 are skipped, a missing nickname becomes "Player N", and
     * duplicates are kept. The result is sorted with ComparatorFactory(19).
     */
    public static List parseRoster(JSONArray rosterArray) {
        if (rosterArray == null) {
            return CollectionsKt.emptyList();
        }

        ArrayList roster = new ArrayList();
        int count = rosterArray.length();
        for (int index = 0; index < count; index++) {
            JSONObject entry = rosterArray.optJSONObject(index);
            if (entry != null) {
                int player = entry.optInt("player", 0);
                if (1 <= player && player < 5) {
                    String nickname = entry.optString("nickname", "Player " + player);
                    roster.add(new NetplayPlayer(player, nickname));
                }
            }
        }

        return CollectionsKt.sortedWith(roster, new ComparatorFactory(19));
    }

}
