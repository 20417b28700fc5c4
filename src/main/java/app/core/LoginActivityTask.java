/*
 * Login-screen task posted to run on LoginActivity, with the action picked by mode. Mode 13
 * reports a failed panel poll. Modes 0 and 1 pass sessionId to the activity's IfCurrent helpers.
 * Mode 2 and the default act only when sessionId still equals the activity's current login attempt
 * id and isJaEntrouHome is false, so a task queued for an earlier attempt does nothing.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.pribenia.flix.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginActivityTask implements Runnable {
    public final int mode;
    public final long sessionId;
    public final LoginActivity activity;

    public LoginActivityTask(long sessionId, LoginActivity activity, int mode) {
        this.mode = mode;
        this.sessionId = sessionId;
        this.activity = activity;
    }

    /**
     * Tasks made here carry sessionId 0, which mode 13 never reads.
     */
    public LoginActivityTask(LoginActivity activity, int mode) {
        this(0L, activity, mode);
    }

    @Override
    public final void run() {
        switch (mode) {
            case 13:
                // The panel config poll failed: the form stays as it is, with a note on the MAC line.
                if (!activity.isFinishing() && !activity.isDestroyed() && !LoginActivity.isJaEntrouHome(activity)) {
                    activity.txtMacStatus.setText("Não foi possível consultar o painel agora");
                    activity.updateLoginModeFields();
                }
                return;
            case 0:
                LoginActivity.showConnectionRetryIfCurrent(sessionId, activity);
                return;
            case 1:
                LoginActivity.showWaitingReleaseIfCurrent(sessionId, activity);
                return;
            case 2:
                LoginActivity activity2 = activity;
                long j = sessionId;
                // Shows the waiting-for-release status on textStatus and through postStatusText,
                // then posts DeferredAction with code 14 on rootContent to run 5000 ms later.
                if (j == LoginActivity.getCurrentLoginAttemptId(activity2) && !LoginActivity.isJaEntrouHome(activity2)) {
                    TextView textView = activity2.textStatus;
                    if (textView != null) {
                        textView.setText("Aguardando liberação");
                        activity2.postStatusText("Aguardando liberação");
                        View view = activity2.rootContent;
                        if (view != null) {
                            view.postDelayed(new DeferredAction(activity2, 14), 5000L);
                            return;
                        } else {
                            // Kotlin lateinit errors for rootContent and textStatus when they were
                            // never set.
                            Intrinsics.throwUninitializedPropertyAccessException("rootContent");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("textStatus");
                        throw null;
                    }
                } else {
                    return;
                }
            default:
                LoginActivity activity3 = activity;
                long j2 = sessionId;
                // Every mode other than 0, 1, 2 and 13 ends here and starts the automatic trial
                // under the same attempt and home checks.
                if (j2 == LoginActivity.getCurrentLoginAttemptId(activity3) && !LoginActivity.isJaEntrouHome(activity3)) {
                    activity3.startAutoTrialIfAllowed();
                    return;
                }
                return;
        }
    }
}
