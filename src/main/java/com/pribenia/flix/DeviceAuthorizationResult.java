/*
 * Immutable value holding the outcome of a device check: a kind, connection and account strings, a
 * DNS list and block details. The constructor's last argument is a bit mask whose set bits replace
 * single arguments with an empty string or a new empty list. equals, hashCode and toString each
 * cover all eleven fields, so two results are equal only when every field matches.
 */
package com.pribenia.flix;

import java.util.ArrayList;

import app.core.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceAuthorizationResult {

    public final InitialSplashActivity.DeviceCheckKind kind;

    public final String dns;
    public final String user;
    public final String pass;
    public final String nome;
    public final String whatsapp;
    public final String vencimento;
    /**
     * Raw list; equality and hashing defer to the list's own equals and hashCode.
     */
    public final ArrayList dnsList;
    public final String blockMessage;
    public final String blockCode;
    public final String rawStatus;

    public DeviceAuthorizationResult(InitialSplashActivity.DeviceCheckKind kind, String dns, String user, String pass,
                                     String nome, String whatsapp, String vencimento, ArrayList dnsList,
                                     String blockMessage, String blockCode, String rawStatus,
                                     int defaultsMask) {
        this.kind = kind;
        // Bits 2 through 1024 each blank one field in declaration order. Bit 1 is not examined, so
        // kind always comes from the argument. Example: mask 6 (2|4) blanks dns and user and keeps
        // the rest; mask 0 keeps every argument.
        this.dns = (defaultsMask & 2) != 0 ? "" : dns;
        this.user = (defaultsMask & 4) != 0 ? "" : user;
        this.pass = (defaultsMask & 8) != 0 ? "" : pass;
        this.nome = (defaultsMask & 16) != 0 ? "" : nome;
        this.whatsapp = (defaultsMask & 32) != 0 ? "" : whatsapp;
        this.vencimento = (defaultsMask & 64) != 0 ? "" : vencimento;
        // Bit 128 gives each instance its own new empty list rather than a shared one.
        this.dnsList = (defaultsMask & 128) != 0 ? new ArrayList() : dnsList;
        this.blockMessage = (defaultsMask & 256) != 0 ? "" : blockMessage;
        this.blockCode = (defaultsMask & 512) != 0 ? "" : blockCode;
        this.rawStatus = (defaultsMask & 1024) != 0 ? "" : rawStatus;
    }

    @Override
    public final int hashCode() {
        // Folds kind and the six strings in declaration order through hashAppend with factor 31.
        // kind, dnsList and rawStatus are dereferenced directly, so they must not be null when
        // hashing.
        int result = StringUtils.hashAppend(StringUtils.hashAppend(StringUtils.hashAppend(StringUtils.hashAppend(StringUtils.hashAppend(
                StringUtils.hashAppend(kind.hashCode() * 31, 31, dns), 31, user), 31, pass), 31, nome), 31, whatsapp), 31,
                vencimento);
        int result2 = StringUtils.hashAppend(StringUtils.hashAppend((dnsList.hashCode() + result) * 31, 31, blockMessage), 31, blockCode);
        // rawStatus is added last, without a further multiply by 31.
        return rawStatus.hashCode() + result2;
    }

    @Override
    public final String toString() {
        return new StringBuilder()
                .append("DeviceAuthorizationResult(kind=").append(kind)
                .append(", dns=").append(dns)
                .append(", user=").append(user)
                .append(", pass=").append(pass)
                .append(", nome=").append(nome)
                .append(", whatsapp=").append(whatsapp)
                .append(", vencimento=").append(vencimento)
                .append(", dnsList=").append(dnsList)
                .append(", blockMessage=").append(blockMessage)
                .append(", blockCode=").append(blockCode)
                .append(", rawStatus=").append(rawStatus)
                .append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeviceAuthorizationResult)) return false;
        DeviceAuthorizationResult that = (DeviceAuthorizationResult) other;
        // Enum constants are compared by identity; the remaining fields use Kotlin's null-safe
        // equality.
        if (this.kind != that.kind) return false;
        if (!Intrinsics.areEqual(this.dns, that.dns)) return false;
        if (!Intrinsics.areEqual(this.user, that.user)) return false;
        if (!Intrinsics.areEqual(this.pass, that.pass)) return false;
        if (!Intrinsics.areEqual(this.nome, that.nome)) return false;
        if (!Intrinsics.areEqual(this.whatsapp, that.whatsapp)) return false;
        if (!Intrinsics.areEqual(this.vencimento, that.vencimento)) return false;
        if (!Intrinsics.areEqual(this.dnsList, that.dnsList)) return false;
        if (!Intrinsics.areEqual(this.blockMessage, that.blockMessage)) return false;
        if (!Intrinsics.areEqual(this.blockCode, that.blockCode)) return false;
        return Intrinsics.areEqual(this.rawStatus, that.rawStatus);
    }
}
