/*
 * Value type with final fields for a lookup reply: account status, registration and logout flags,
 * DNS entries, credentials, block details with an optional QR link, and the raw JSONObject it came
 * from. equals, hashCode and toString all cover the same seventeen fields in constructor order.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class LookupResult {

    public final String status;
    public final boolean macRegistered;
    public final boolean logout;
    public final String dns;
    public final ArrayList dnsList;
    public final String username;
    public final String password;
    public final String vencimento;
    public final String nome;
    public final String whatsapp;
    /**
     * The block fields are stored independently; nothing here ties blockReason, blockTitle,
     * blockMessage, blockShowQr or blockQrUrl to blocked being true.
     */
    public final boolean blocked;
    public final String blockReason;
    public final String blockTitle;
    public final String blockMessage;
    public final boolean blockShowQr;
    public final String blockQrUrl;
    public final JSONObject raw;

    /**
     * Stores each argument as given without copying; status, dnsList and raw are dereferenced by
     * equals and hashCode, so they are expected to be non-null.
     */
    public LookupResult(String status, boolean macRegistered, boolean logout, String dns, ArrayList dnsList, String username, String password, String vencimento, String nome, String whatsapp, boolean blocked, String blockReason, String blockTitle, String blockMessage, boolean blockShowQr, String blockQrUrl, JSONObject raw) {
        this.status = status;
        this.macRegistered = macRegistered;
        this.logout = logout;
        this.dns = dns;
        this.dnsList = dnsList;
        this.username = username;
        this.password = password;
        this.vencimento = vencimento;
        this.nome = nome;
        this.whatsapp = whatsapp;
        this.blocked = blocked;
        this.blockReason = blockReason;
        this.blockTitle = blockTitle;
        this.blockMessage = blockMessage;
        this.blockShowQr = blockShowQr;
        this.blockQrUrl = blockQrUrl;
        this.raw = raw;
    }

    @Override
    public final boolean equals(Object other) {
        // Verifica se é o mesmo objeto na memória
        if (this == other)
            return true;

        // Verifica se o outro objeto é do mesmo tipo
        if (!(other instanceof LookupResult))
            return false;

        // Checks stop at the first differing field, so their order affects only how soon a
        // mismatch is found, not the result.
        LookupResult o = (LookupResult) other;

        // Compara status
        if (!status.equals(o.status))
            return false;

        // Booleanos precisam ser exatamente iguais
        if (macRegistered != o.macRegistered)
            return false;
        if (logout != o.logout)
            return false;

        // Para Strings, null == null é verdade
        if (!Intrinsics.areEqual(dns, o.dns))
            return false;

        // Compara a lista de DNS direto com o .equals() do Java
        if (!dnsList.equals(o.dnsList))
            return false;

        // Para o resto, usamos a verificação segura de nulos
        if (!Intrinsics.areEqual(username, o.username))
            return false;
        if (!Intrinsics.areEqual(password, o.password))
            return false;
        if (!Intrinsics.areEqual(vencimento, o.vencimento))
            return false;
        if (!Intrinsics.areEqual(nome, o.nome))
            return false;
        if (!Intrinsics.areEqual(whatsapp, o.whatsapp))
            return false;

        if (blocked != o.blocked)
            return false;

        if (!Intrinsics.areEqual(blockReason, o.blockReason))
            return false;
        if (!Intrinsics.areEqual(blockTitle, o.blockTitle))
            return false;
        if (!Intrinsics.areEqual(blockMessage, o.blockMessage))
            return false;

        if (blockShowQr != o.blockShowQr)
            return false;

        if (!Intrinsics.areEqual(blockQrUrl, o.blockQrUrl))
            return false;

        // Compara o objeto JSON direto com o .equals() do Java
        return raw.equals(o.raw);
    }

    @Override
    public final int hashCode() {
        // Booleans add 1231 for true and 1237 for false, as Boolean.hashCode does; with
        // macRegistered true and logout false this gives (h * 31 + 1231) * 31 + 1237, where h is
        // the status hash.
        int result = status.hashCode();
        result = (result * 31 + (macRegistered ? 1231 : 1237)) * 31 + (logout ? 1231 : 1237);

        // Nullable strings go through StringUtils.mixHash, while dnsList and raw are added with
        // their own hashCode, so every field that equals compares also feeds the hash.
        result = StringUtils.mixHash(result * 31, 31, dns);

        result = result + dnsList.hashCode();

        result = StringUtils.mixHash(result * 31, 31, username);
        result = StringUtils.mixHash(result, 31, password);
        result = StringUtils.mixHash(result, 31, vencimento);
        result = StringUtils.mixHash(result, 31, nome);
        result = StringUtils.mixHash(result, 31, whatsapp);

        result = (result + (blocked ? 1231 : 1237)) * 31;

        result = StringUtils.mixHash(result, 31, blockReason);
        result = StringUtils.mixHash(result, 31, blockTitle);
        result = StringUtils.mixHash(result, 31, blockMessage);

        result = (result + (blockShowQr ? 1231 : 1237)) * 31;

        result = StringUtils.mixHash(result, 31, blockQrUrl);

        result = result + raw.hashCode();

        return result;
    }

    @Override
    public final String toString() {
        // Fields appear in constructor order, each as name=value, with a null field printed as the
        // text null.
        return "LookupResult(status=" + status +
               ", macRegistered=" + macRegistered +
               ", logout=" + logout +
               ", dns=" + dns +
               ", dnsList=" + dnsList +
               ", username=" + username +
               ", password=" + password +
               ", vencimento=" + vencimento +
               ", nome=" + nome +
               ", whatsapp=" + whatsapp +
               ", blocked=" + blocked +
               ", blockReason=" + blockReason +
               ", blockTitle=" + blockTitle +
               ", blockMessage=" + blockMessage +
               ", blockShowQr=" + blockShowQr +
               ", blockQrUrl=" + blockQrUrl +
               ", raw=" + raw +
               ")";
    }
}
