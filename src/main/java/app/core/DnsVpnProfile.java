/*
 * Holds a named pair of DNS server address strings, with three preset profiles built when the
 * class loads. Equality compares all three fields, and toString prints them in a fixed
 * "DnsVpnProfile(name=…, dns1=…, dns2=…)" form.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DnsVpnProfile {
    public static final DnsVpnProfile CLOUDFLARE;
    public static final DnsVpnProfile DEFAULT;
    public static final DnsVpnProfile OPEN_DNS;
    public final String name;
    public final String dns1;
    public final String dns2;

    static {
        DEFAULT = new DnsVpnProfile("Padrão", "8.8.8.8", "8.8.4.4");
        CLOUDFLARE = new DnsVpnProfile("Cloudflare", "1.1.1.1", "1.0.0.1");
        OPEN_DNS = new DnsVpnProfile("OpenDNS", "208.67.222.222", "208.67.220.220");
        ListUtils.listOf(new DnsVpnProfile[]{DEFAULT, CLOUDFLARE, OPEN_DNS});
    }

    public DnsVpnProfile(String name, String dns1, String dns2) {
        this.name = name;
        this.dns1 = dns1;
        this.dns2 = dns2;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DnsVpnProfile)) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so equals tolerates null fields.
        if (!Intrinsics.areEqual(this.name, ((DnsVpnProfile) other).name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dns1, ((DnsVpnProfile) other).dns1)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dns2, ((DnsVpnProfile) other).dns2)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This calls hashCode on name and dns2 directly, so it throws NullPointerException if
        // either is null, even though equals accepts nulls.
        return this.dns2.hashCode() + StringUtils.combineHash(this.name.hashCode() * 31, 31, this.dns1);
    }

    @Override
    public String toString() {
        return StringUtils.appendAndBuild(new StringBuilder("DnsVpnProfile(name=").append(this.name)
                .append(", dns1=").append(this.dns1).append(", dns2="), this.dns2, ")");
    }
}
