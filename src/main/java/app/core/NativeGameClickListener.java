/*
 * One click listener class serves NativeGameActivity, with kind choosing the action. Kind 0
 * switches to GameWebViewActivity and finishes the current screen, kind 1 goes back through
 * IptvHelper.goBackToGame, and any other kind opens a message dialog, but only when netplay is
 * enabled.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pribenia.flix.GameWebViewActivity;
import com.pribenia.flix.NativeGameActivity;

public final class NativeGameClickListener implements View.OnClickListener {

    public final int kind;
    public final NativeGameActivity activity;

    public NativeGameClickListener(final NativeGameActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final NativeGameActivity activity = this.activity;

        switch (this.kind) {
            case 0:
                try {
                    Intent intent = new Intent(activity, GameWebViewActivity.class);
                    // Bring an existing instance to the front instead of creating a new one.
                    intent.addFlags(131072);
                    activity.startActivity(intent);
                    // Overriding the transition with 0, 0 both after starting the new activity and
                    // after finish suppresses the animation in both directions.
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } catch (Throwable e) {
                    IptvHelper.goBackToGame(activity);
                }
                return;
            case 1:
                IptvHelper.goBackToGame(activity);
                return;
            default:
                // With netplay off the click is ignored entirely.
                if (!activity.netplayEnabled) {
                    return;
                }
                final EditText editText = new EditText(activity);
                editText.setHint("Mensagem para a sala");
                // 16385 combines the text input class (1) with sentence capitalization (16384).
                editText.setInputType(16385);
                editText.setMaxLines(2);
                // Sending is delegated to StreamTypeChoiceListener kind 4 with the edit field and
                // activity; the negative button only closes the dialog.
                new AlertDialog.Builder(activity).setTitle("Mensagem online").setView(editText).setPositiveButton("Enviar", new StreamTypeChoiceListener(4, editText, activity)).setNegativeButton("Fechar", null).show();
        }
    }
}
