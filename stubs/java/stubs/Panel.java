package stubs;

import static stubs.Json.map;
import static stubs.Json.str;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stands in for the app maker's panel (the server behind BaseUrl). Routes are matched by file name
 * under any prefix. Device registration, activation (app.php check_mac) and the free trial
 * (teste.php) always refuse. Sign-in (config poll, login by user/password, code or MAC, MAC
 * lookup) answers the accounts of data.json with their IPTV credentials; a sign-in registers the
 * MAC it came from, and a test may change an account's password (setPassword). The rest works on an
 * in-memory store seeded from data.json: heartbeat pulses, profiles, access rules, realtime block
 * flag, messages, expiry notice, plans and payments (created unpaid; only
 * {@link StubServer#markPaid} pays one). A route whose name the app hides is told apart by what
 * it carries (see the end of {@link #handle}); anything else is refused.
 */
final class Panel {
    static final Set<String> APP_IMAGES = Set.of("login_fundo.php", "logo.php", "qrcode.php");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(ZoneId.systemDefault());

    private static final class Device {
        Map<String, Object> account;
        final Map<String, String> profile = new LinkedHashMap<>();
        Map<String, Object> rules;
        long rulesUpdatedAt;
        boolean blocked;
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Set<String> acked = new HashSet<>();
    }

    private final Xtream xtream;
    private final Map<String, Object> config;
    private final List<Object> plans;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Map<String, String>> pulses = new ArrayList<>();
    private final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();

    Panel(StubServer server) {
        xtream = server.xtream;
        config = Json.obj(server.data.get("panel"));
        plans = Json.arr(server.data.get("plans"));
        for (Map<String, Object> a : xtream.accounts) {
            Device d = new Device();
            d.account = a;
            for (String k : new String[] {"nome_cliente", "whatsapp", "username"}) d.profile.put(k, str(a.get(k)));
            d.rules = new LinkedHashMap<>(Json.obj(a.get("rules")));
            d.rulesUpdatedAt = xtream.startedAt;
            for (Object m : Json.arr(a.get("messages"))) d.messages.add(Json.obj(m));
            devices.put(macKey(str(a.get("mac"))), d);
        }
    }

    private static String macKey(String mac) {
        return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
    }

    private Device device(Req r) {
        String mac = macKey(r.p("mac"));
        return mac.isEmpty() ? null : devices.get(mac);
    }

    synchronized List<Map<String, String>> heartbeats() {
        return new ArrayList<>(pulses);
    }

    synchronized boolean markPaid(String id) {
        Map<String, Object> p = payments.get(id);
        if (p == null) return false;
        p.put("paid", true);
        p.put("status", "approved");
        return true;
    }

    synchronized Map<String, String> profile(String mac) {
        Device d = devices.get(macKey(mac));
        return d == null ? null : new LinkedHashMap<>(d.profile);
    }

    synchronized void setRules(String mac, Map<String, Object> rules) {
        Device d = devices.get(macKey(mac));
        d.rules = new LinkedHashMap<>(rules);
        d.rulesUpdatedAt = Math.max(Xtream.now(), d.rulesUpdatedAt + 1);
    }

    synchronized void setBlocked(String mac, boolean blocked) {
        devices.get(macKey(mac)).blocked = blocked;
    }

    synchronized void setPassword(String mac, String password) {
        devices.get(macKey(mac)).account.put("password", password);
    }

    private static Res refuse() {
        return Res.json(map("status", "denied", "success", false, "allowed", false, "active", false, "authorized", false,
                "message", "Aparelho não autorizado"));
    }

    private static Res unknownDevice() {
        return Res.json(map("status", "error", "message", "Dispositivo não encontrado"));
    }

    private static String expiry(Device d) {
        return DAY.format(Instant.ofEpochSecond(Json.num(d.account.get("exp"), 0)));
    }

    synchronized Res handle(Req r) {
        Device d = device(r);
        switch (r.file()) {
            case "app.php":
                if (r.p("route").equals("get_config")) return configPoll(r, d);
                return Res.json(map("active", false, "message", "Aparelho não ativado")); // check_mac: activation refused
            case "heartbeat.php":
                return pulse(r);
            case "get_usuario.php":
                if (d == null) return unknownDevice();
                Map<String, Object> user = new LinkedHashMap<>(d.profile);
                user.put("status", "ok");
                user.put("vencimento", expiry(d));
                return Res.json(user);
            case "update_profile.php":
                if (d == null) return unknownDevice();
                r.params.forEach((k, v) -> { if (!k.equals("mac")) d.profile.put(k, v); });
                return Res.json(map("status", "ok", "message", "Perfil salvo", "data", new LinkedHashMap<>(d.profile)));
            case "get_access_rules.php":
                if (d == null) return unknownDevice();
                Map<String, Object> rules = new LinkedHashMap<>(d.rules);
                rules.put("status", "ok");
                rules.put("rules_updated_at", d.rulesUpdatedAt);
                return Res.json(rules);
            case "realtime_check.php":
                if (d == null) return unknownDevice();
                return Res.json(map("status", "ok", "blocked", d.blocked, "rules_updated_at", d.rulesUpdatedAt, "server_ts", Xtream.now()));
            case "get_mac_message.php":
                if (d != null) {
                    for (Map<String, Object> m : d.messages) {
                        if (d.acked.contains(str(m.get("message_id")))) continue;
                        Map<String, Object> out = new LinkedHashMap<>(m);
                        String image = str(m.get("image_url"));
                        out.put("image_url", image.startsWith("/") ? r.base + image : image);
                        out.put("status", "ok");
                        out.put("show_message", true);
                        return Res.json(out);
                    }
                }
                return Res.json(map("status", "ok", "show_message", false));
            case "ack_mac_message.php":
                if (d == null) return unknownDevice();
                for (Map<String, Object> m : d.messages) {
                    if (str(m.get("message_id")).equals(r.p("message_id"))) {
                        d.acked.add(r.p("message_id"));
                        return Res.json(map("status", "ok"));
                    }
                }
                return Res.json(map("status", "error", "message", "Mensagem não encontrada"));
            case "get_theme.php":
                return Res.json(map("status", "ok", "theme", str(config.get("theme"))));
            case "vencimento_config.php":
                return expiryNotice(r, d);
            case "emuladores_config.php":
                Map<String, Object> emu = new LinkedHashMap<>(Json.obj(config.get("emuladores")));
                emu.put("status", "ok");
                return Res.json(emu);
            case "planos.php":
                return Res.json(plans);
            case "thefulltv_gerar_pix.php":
                return createPayment(r);
            case "teste.php":
                return Res.json(map("status", "denied", "success", false, "message", "Teste grátis indisponível para este aparelho"));
            default:
                break;
        }
        // Routes whose names the app hides: told apart by what they carry.
        String what = (r.file() + " " + r.p("route") + " " + r.p("action") + " " + r.p("api_action")).toLowerCase(Locale.ROOT);
        if (what.contains("mac_lookup")) return macLookup(r, d);
        if (what.matches("(?s).*(regist|activ|licen|autoriz|authoriz|trial|teste).*")) return refuse();
        if (!r.p("payment_id").isEmpty()) return paymentStatus(r);
        if (r.params.containsKey("position_ms") && r.params.containsKey("content_type")) return pulse(r);
        boolean signIn = !r.p("username").isEmpty() && !r.p("password").isEmpty() || !r.p("code").isEmpty() || !r.p("codigo").isEmpty();
        if (what.contains("login") || signIn) return login(r, d);
        if (what.contains("config")) return configPoll(r, d);
        if (what.matches("(?s).*(update|versao|version).*")) {
            Map<String, Object> up = new LinkedHashMap<>(Json.obj(config.get("update")));
            up.put("status", "ok");
            up.put("apk_url", r.base + str(up.remove("apk_path")));
            return Res.json(up);
        }
        return refuse();
    }

    private Res pulse(Req r) {
        pulses.add(new LinkedHashMap<>(r.params));
        return Res.json(map("status", "ok"));
    }

    /** What get_config asks the app for: "USER" (login screen) or "MAC" (activation by this MAC). */
    volatile String loginType = "USER";

    private Res configPoll(Req r, Device d) {
        return Res.json(map("status", "ok", "active_login_mode", "normal", "login_type", loginType, "dns", List.of(r.base),
                "mac_registered", d != null, "mac_has_credentials", d != null, "test_enabled", 0, "test_button_enabled", 0,
                "auto_mac_enabled", 0, "can_auto_trial", false, "qrcode_app_enabled", 1, "mac_message", ""));
    }

    private Map<String, Object> credentials(Req r, Device d, String status) {
        Map<String, Object> a = d.account;
        return map("status", status, "username", str(a.get("username")), "password", str(a.get("password")),
                "dns", r.base, "dns_list", List.of(r.base), "vencimento", expiry(d), "nome_cliente", d.profile.get("nome_cliente"),
                "whatsapp", d.profile.get("whatsapp"), "mac_registered", true);
    }

    private Res macLookup(Req r, Device d) {
        if (d == null) return Res.json(map("status", "not_registered", "mac_registered", false, "logout", false, "message", "MAC não cadastrado"));
        boolean expired = !Xtream.valid(d.account);
        Map<String, Object> out = credentials(r, d, "ok");
        out.put("logout", false);
        out.put("blocked", d.blocked || expired);
        out.put("block_reason", expired ? "expired" : d.blocked ? "blocked" : "");
        return Res.json(out);
    }

    private Res login(Req r, Device macDevice) {
        String user = r.p("username").isEmpty() ? r.p("user") : r.p("username");
        String pass = r.p("password").isEmpty() ? (r.p("senha").isEmpty() ? r.p("pass") : r.p("senha")) : r.p("password");
        String code = r.p("code").isEmpty() ? r.p("codigo") : r.p("code");
        Device d = null;
        for (Device c : devices.values()) {
            boolean byUser = !user.isEmpty() && str(c.account.get("username")).equals(user) && str(c.account.get("password")).equals(pass);
            boolean byCode = user.isEmpty() && !code.isEmpty() && str(c.account.get("code")).equals(code);
            if (byUser || byCode) d = c;
        }
        if (d == null && user.isEmpty() && code.isEmpty()) {
            if (macDevice == null) return Res.json(map("status", "not_registered", "mac_registered", false, "message", "MAC não cadastrado"));
            d = macDevice;
        }
        if (d == null) return Res.json(map("status", "error", "message", "Usuário, senha ou código inválidos"));
        if (!Xtream.valid(d.account)) {
            Map<String, Object> out = credentials(r, d, "expired");
            out.put("message", "Acesso vencido em " + expiry(d));
            return Res.json(out);
        }
        if (!macKey(r.p("mac")).isEmpty()) devices.put(macKey(r.p("mac")), d); // the answer says mac_registered: the lookup knows it from now on
        return Res.json(credentials(r, d, "ok"));
    }

    private Res expiryNotice(Req r, Device d) {
        if (d == null) return unknownDevice();
        long left = Json.num(d.account.get("exp"), 0) - Xtream.now();
        boolean expired = left <= 0;
        long days = expired ? 0 : (left + 86399) / 86400;
        String qr = r.base + "/qrcode.php?app_image=1";
        return Res.json(map("status", "ok", "expired", expired, "show_modal", !expired && days <= Json.num(config.get("notice_days"), 5),
                "dias_restantes", days, "vencimento", expiry(d), "titulo", expired ? "Acesso vencido" : "Seu acesso vence em breve",
                "mensagem", (expired ? "Seu acesso venceu em " : "Seu acesso vence em ") + expiry(d) + ".", "mostrar_qrcode", true, "qrcode_url", qr,
                "block_title", "Acesso vencido", "block_message", "Seu acesso venceu em " + expiry(d) + ". Renove para continuar.",
                "auto_close_seconds", 15));
    }

    private Res createPayment(Req r) {
        Map<String, Object> wanted = Json.obj(r.json.get("produtos"));
        Map<String, Object> plan = null;
        for (Object o : plans) if (str(Json.obj(o).get("nome")).equals(str(wanted.get("nome")))) plan = Json.obj(o);
        if (plan == null) return Res.json(map("success", false, "error", "Plano inválido", "detalhes", "Plano não encontrado: " + str(wanted.get("nome"))));
        String id = "pay-" + (payments.size() + 1);
        payments.put(id, map("payment_id", id, "status", "pending", "paid", false, "mac", r.p("mac"), "plano", str(plan.get("nome")),
                "dias", plan.get("dias"), "valor", plan.get("valor")));
        return Res.json(map("success", true, "payment_id", id, "gateway", 0, "status", "pending", "paid", false,
                "valor", plan.get("valor"), "qr_code", "00020126PIXSTUB" + id,
                "qr_code_base64", Base64.getEncoder().encodeToString(StubServer.png("pix-" + id, 29, 29))));
    }

    private Res paymentStatus(Req r) {
        Map<String, Object> p = payments.get(r.p("payment_id"));
        if (p == null) return Res.json(map("success", false, "error", "Pagamento não encontrado"));
        boolean paid = Boolean.TRUE.equals(p.get("paid"));
        return Res.json(map("success", true, "payment_id", p.get("payment_id"), "status", p.get("status"), "paid", paid, "approved", paid));
    }
}
