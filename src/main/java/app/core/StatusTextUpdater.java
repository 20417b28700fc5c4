/*
 * Runnable that shows text, passed through PixActivity.statusMessage, in a PixActivity's status
 * TextView when it is run.
 */
package app.core;

import android.widget.TextView;

import com.pribenia.flix.PixActivity;
import kotlin.jvm.internal.Intrinsics;

public final class StatusTextUpdater implements Runnable {
    // Modes 0 and 1 skip blank text; any other mode always updates the status.
    public final int mode;
    public final PixActivity activity;
    public final String text;

    /**
     * The two-argument form uses mode 2, so even blank text is written.
     */
    public StatusTextUpdater(PixActivity pixActivity, String str) {
        this.mode = 2;
        this.activity = pixActivity;
        this.text = str;
    }

    /**
     * Text comes first here, then activity and mode; a mode of 0 or 1 turns on the blank check.
     */
    public StatusTextUpdater(String str, PixActivity pixActivity, int i) {
        this.mode = i;
        this.text = str;
        this.activity = pixActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        String str = this.text;
        PixActivity pixActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = PixActivity.DEFAULT_CODE;
                // Blank text, such as an empty or all-space string, leaves the current status
                // unchanged.
                if (kotlin.text.StringsKt.isBlank(str)) {
                    return;
                }
                TextView statusText = pixActivity.statusText;
                if (statusText == null) {
                    // An unset status view throws here, and nothing in this class catches it.
                    Intrinsics.throwUninitializedPropertyAccessException("txtStatus");
                    throw null;
                }
                // The text is shown through statusMessage, not as given.
                statusText.setText(PixActivity.statusMessage(str));
                return;
            case 1:
                int i3 = PixActivity.DEFAULT_CODE;
                if (kotlin.text.StringsKt.isBlank(str)) {
                    return;
                }
                TextView statusText2 = pixActivity.statusText;
                if (statusText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtStatus");
                    throw null;
                }
                statusText2.setText(PixActivity.statusMessage(str));
                return;
            default:
                // The default mode writes whatever text was given, blank included.
                TextView statusText3 = pixActivity.statusText;
                if (statusText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtStatus");
                    throw null;
                }
                statusText3.setText(PixActivity.statusMessage(str));
                return;
        }
    }
}
