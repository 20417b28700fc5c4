/*
 * Immutable value holding the outcome of a license check: an ok flag, message, domain, raw status
 * and HTTP code, with equals, hashCode and toString covering all five.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LicenseValidationResult {
    public final String domain;
    public final String message;
    public final String rawStatus;
    public final int httpCode;
    public final boolean ok;

    /**
     * Shortcut for failures: ok is false and domain is empty. Bit 8 of the mask replaces str3 with
     * "" and bit 16 replaces the code with 200, so mask 24 gives rawStatus "" and httpCode 200,
     * while mask 0 keeps both.
     */
    public LicenseValidationResult(String str, String str3, int i, int i2) {
        this(false, str, "", (i2 & 8) != 0 ? "" : str3, (i2 & 16) != 0 ? 200 : i);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LicenseValidationResult)) {
            return false;
        }
        LicenseValidationResult licenseValidationResult = (LicenseValidationResult) obj;
        // Fields are compared in declaration order, and strings are compared null-safely through
        // Intrinsics.areEqual.
        if (this.ok != licenseValidationResult.ok) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, licenseValidationResult.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.domain, licenseValidationResult.domain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rawStatus, licenseValidationResult.rawStatus)) {
            return false;
        }
        if (this.httpCode != licenseValidationResult.httpCode) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from ok's Boolean-style hash (1231 or 1237) times 31, folds in message, domain
        // and rawStatus through StringUtils.hashAppend with factor 31, and finally adds httpCode
        // without multiplying it.
        return StringUtils.hashAppend(StringUtils.hashAppend(StringUtils.hashAppend((this.ok ? 1231 : 1237) * 31, 31, this.message), 31, this.domain), 31, this.rawStatus) + this.httpCode;
    }

    @Override
    public String toString() {
        return "LicenseValidationResult(ok=" + this.ok + ", message=" + this.message + ", domain=" + this.domain + ", rawStatus=" + this.rawStatus + ", httpCode=" + this.httpCode + ")";
    }

    public LicenseValidationResult(boolean z, String str, String str2, String str3, int i) {
        this.ok = z;
        this.message = str;
        this.domain = str2;
        this.rawStatus = str3;
        this.httpCode = i;
    }
}
