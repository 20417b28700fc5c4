/*
 * Immutable value holding an account's active flag plus its username, password and dns strings,
 * with field-by-field equality, a matching hash and a readable string form.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ActivationResult {
    public final boolean active;
    public final String dns;
    public final String password;
    public final String username;

    public ActivationResult(String username, String password, String dns, boolean active) {
        this.active = active;
        this.username = username;
        this.password = password;
        this.dns = dns;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivationResult)) {
            return false;
        }
        ActivationResult activationResult = (ActivationResult) obj;
        // Equal only when the flags match and each string is either equal or null in both, so two
        // results that have null dns and the same other fields compare equal.
        return this.active == activationResult.active && Intrinsics.areEqual(this.username, activationResult.username) && Intrinsics.areEqual(this.password, activationResult.password) && Intrinsics.areEqual(this.dns, activationResult.dns);
    }

    public final int hashCode() {
        int dnsHash = 0;
        int activeHash = this.active ? 1231 : 1237;
        String username = this.username;
        int usernameHash = username == null ? 0 : username.hashCode();
        String password = this.password;
        int passwordHash = password == null ? 0 : password.hashCode();
        String dns = this.dns;
        if (dns != null) {
            dnsHash = dns.hashCode();
        }
        // Folds the fields in the order active, username, password, dns with multiplier 31, and
        // the boolean uses 1231 and 1237 as Boolean.hashCode does. For active true and all strings
        // null: 1231*31 = 38161, then *31 = 1182991, then *31 = 36672721.
        return ((((usernameHash + (activeHash * 31)) * 31) + passwordHash) * 31) + dnsHash;
    }

    public final String toString() {
        return "MacCheckResult(active=" + this.active + ", username=" + this.username + ", password=" + this.password + ", dns=" + this.dns + ")";
    }
}
