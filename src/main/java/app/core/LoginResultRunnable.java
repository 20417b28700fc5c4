/*
 * Runnable that reports a failed trial attempt on LoginActivity. Kind 0 shows the "test generated,
 * but returned incomplete data" status, and any other kind shows "could not generate the test
 * now". When success is set, both kinds first mark the auto trial as failed for the session and as
 * triggered. Both then refresh the login state, clear the in-progress state, and show the longer
 * status text that adds a wait-for-panel note when success is set.
 */
package app.core;

import android.widget.TextView;

import com.pribenia.flix.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginResultRunnable implements Runnable {
    public final int kind;
    public final boolean success;
    public final LoginActivity activity;

    public LoginResultRunnable(boolean success, LoginActivity activity, int kind) {
        this.kind = kind;
        this.success = success;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The success field is used under the local name isManual; both hold the same value.
        boolean isManual = success;
        LoginActivity activity = this.activity;
        switch (kind) {
            case 0:
                if (isManual) {
                    LoginActivity.setAutoTrialFailedThisSession(activity);
                    LoginActivity.setAutoTrialTriggered(activity);
                }

                activity.postRefreshLoginState();
                activity.setLoginInProgress(null, false);
                TextView textView = activity.textStatus;
                // textStatus is checked like a lateinit property: if unset,
                // UninitializedPropertyAccessException naming it is thrown, and the following
                // throw null is never reached.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textStatus");
                    throw null;
                }
                textView.setText(isManual ? "Teste gerado, mas retornou dados incompletos. Aguardando liberação no painel." : "Teste gerado, mas retornou dados incompletos.");
                break;
            default:
                if (isManual) {
                    LoginActivity.setAutoTrialFailedThisSession(activity);
                    LoginActivity.setAutoTrialTriggered(activity);
                }

                activity.postRefreshLoginState();
                activity.setLoginInProgress(null, false);
                TextView textView2 = activity.textStatus;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textStatus");
                    throw null;
                }
                textView2.setText(isManual ? "Não foi possível gerar o teste agora. Aguardando liberação no painel." : "Não foi possível gerar o teste agora");
                // Only the non-zero kind with success set also blanks txtMacStatus, with the same
                // uninitialized check.
                if (isManual) {
                    TextView textView3 = activity.txtMacStatus;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtMacStatus");
                        throw null;
                    }
                    textView3.setText("");
                    break;
                }
                break;
        }
    }
}
