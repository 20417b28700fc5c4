/*
 * Runnable that passes its session, helper and future to one of three static OfflineLicenseHelper
 * methods chosen by kind. Both constructors store the same three references. The three-argument
 * constructor fixes kind at 1 and takes its arguments in a different order. Each call passes the
 * arguments in the order session, helper, future, whichever constructor was used.
 */
package app.core;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.google.common.util.concurrent.SettableFuture;

public final class OfflineLicenseTask implements Runnable {
    // Selects which helper step run() performs.
    public final int kind;
    public final OfflineLicenseHelper licenseHelper;
    public final SettableFuture callback;
    public final DrmSession session;

    /**
     * Any kind other than 0 or 1 selects the default branch in run().
     */
    public OfflineLicenseTask(OfflineLicenseHelper licenseHelper, SettableFuture callback, DrmSession session, int i) {
        this.kind = i;
        this.licenseHelper = licenseHelper;
        this.callback = callback;
        this.session = session;
    }

    /**
     * Same as the four-argument constructor with kind 1.
     */
    public OfflineLicenseTask(DrmSession session, OfflineLicenseHelper licenseHelper, SettableFuture callback) {
        this.kind = 1;
        this.licenseHelper = licenseHelper;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // kind 0 calls e, kind 1 calls a, and every other value calls c.
        switch (this.kind) {
            case 0:
                OfflineLicenseHelper.e(this.session, this.licenseHelper, this.callback);
                return;
            case 1:
                OfflineLicenseHelper.a(this.session, this.licenseHelper, this.callback);
                return;
            default:
                OfflineLicenseHelper.c(this.session, this.licenseHelper, this.callback);
                return;
        }
    }
}
