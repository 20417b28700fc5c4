/*
 * Platform back-gesture callback that routes a back invocation to a stored target chosen by kind.
 */
package app.core;

import android.window.OnBackInvokedCallback;

public final class BackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        // Kind 0 needs a CompatDelegate target; any other kind treats target as a Runnable, so a
        // mismatched pair throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((CompatDelegate) this.target).onBackPressed();
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
