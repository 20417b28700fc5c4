/*
 * Runnable that shows the result of a trial request on a LoginActivity. If waiting is set, it
 * first enters the activity's waiting state. It then resets the controls, clears loading, and maps
 * the status string to a user message. The message goes to textStatus, with a waiting suffix and a
 * cleared txtMacStatus when waiting is true.
 */
package app.core;

import android.widget.TextView;

import com.pribenia.flix.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class LoginResultTask implements Runnable {
    public final LoginActivity activity;
    public final JSONObject response;
    public final String status;
    public final boolean waiting;

    public LoginResultTask(boolean z, LoginActivity loginActivity, String str, JSONObject jSONObject) {
        this.waiting = z;
        this.activity = loginActivity;
        this.status = str;
        this.response = jSONObject;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        LoginActivity loginActivity = this.activity;
        // Waiting setup runs before resetControls and setLoading, so those two calls always come
        // after the waiting state is entered.
        if (this.waiting) {
            LoginActivity.beginWaiting(loginActivity);
            LoginActivity.showWaitingState(loginActivity);
        }
        int i = LoginActivity.DEFAULT_VALUE;
        loginActivity.resetControls();
        loginActivity.setLoading(null, false);
        String str2 = this.status;
        // String switch: each case matches by hash and then confirms with equals. Unknown
        // statuses, and strings whose hash matches but whose text differs, all end in formatError
        // built from the response.
        switch (str2.hashCode()) {
            case -1335395429:
                // "denied" and "forbidden" produce the same fixed message.
                if (str2.equals("denied")) {
                    str = "Teste não autorizado para este aparelho.";
                    break;
                }
                str = LoginActivity.formatError("Erro ao gerar teste", this.response);
                break;
            case -1309235419:
                if (str2.equals("expired")) {
                    str = "Teste retornou vencido. Fale com seu revendedor.";
                    break;
                }
                str = LoginActivity.formatError("Erro ao gerar teste", this.response);
                break;
            case -21437972:
                if (str2.equals("blocked")) {
                    // For "blocked", the server's message field wins. optString returns "" when
                    // the key is absent, and blank text falls back to the fixed message. This case
                    // needs a non-null response.
                    String optString = this.response.optString("message");
                    if (kotlin.text.StringsKt.isBlank(optString)) {
                        optString = "Este aparelho já gerou teste grátis.";
                    }
                    str = optString;
                    break;
                }
                str = LoginActivity.formatError("Erro ao gerar teste", this.response);
                break;
            case 270940796:
                if (str2.equals("disabled")) {
                    str = "Teste indisponível no momento";
                    break;
                }
                str = LoginActivity.formatError("Erro ao gerar teste", this.response);
                break;
            case 1503566841:
                if (str2.equals("forbidden")) {
                    str = "Teste não autorizado para este aparelho.";
                    break;
                }
                str = LoginActivity.formatError("Erro ao gerar teste", this.response);
                break;
            case 1959784951:
                if (str2.equals("invalid")) {
                    str = "Teste gerado, mas não validou no servidor.";
                    break;
                }
                str = LoginActivity.formatError("Erro ao gerar teste", this.response);
                break;
            default:
                str = LoginActivity.formatError("Erro ao gerar teste", this.response);
                break;
        }
        TextView textView = loginActivity.textStatus;
        // With textStatus unset, this throws before any text is shown, and txtMacStatus is not
        // touched.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStatus");
            throw null;
        }
        String str3 = str;
        if (this.waiting) {
            // When waiting, the suffix is appended to whichever message was chosen, including
            // formatError output.
            str3 = str.concat(". Aguardando liberação no painel.");
        }
        textView.setText(str3);
        if (this.waiting) {
            // When waiting, only the MAC status line is cleared; otherwise it is left as it was.
            TextView textView2 = loginActivity.txtMacStatus;
            if (textView2 != null) {
                textView2.setText("");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("txtMacStatus");
                throw null;
            }
        }
    }
}
