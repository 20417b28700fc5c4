/*
 * Runs once a dialog appears and, by a mode fixed at construction, either hides the system bars
 * and moves focus to a button, or gives an alert dialog an overlay background and dims what lies
 * behind it. The dialog handed to onShow is ignored in favour of the stored dialog and target, and
 * the target's expected type depends on the mode. Errors while changing the window are swallowed,
 * but a target or dialog of the wrong type fails with ClassCastException.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.pribenia.flix.PlayerActivityTv;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {

    /**
     * 0 selects the immersive path; every other value, not only 1, takes the default branch.
     */
    public final int mode;

    public final Dialog dialog;
    public final KeyEvent.Callback target;

    public DialogShowListener2(Dialog dialog, KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        final KeyEvent.Callback callback = this.target;
        final Dialog d = this.dialog;

        switch (mode) {
            case 0:
                // Modo 0: esconde as barras do sistema e foca o ImageButton
                Window window0 = d.getWindow();
                if (window0 != null) {
                    try {
                        // API 30 and above hide the bars through WindowInsetsController; older
                        // levels set the legacy decor-view flags, where IMMERSIVE_STICKY lets a
                        // swipe show the bars briefly before they hide again.
                        if (Build.VERSION.SDK_INT >= 30) {
                            WindowHelper.prepareForImmersive(window0);

                            WindowInsetsController controller = window0.getInsetsController();
                            if (controller != null) {
                                // Esconde barras de sistema
                                int types = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
                                controller.hide(types);

                                WindowHelper.configureBarsBehavior(controller);
                            }
                        } else {
                            // Fallback para versões mais antigas
                            window0.getDecorView().setSystemUiVisibility(
                                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            );
                        }
                    } catch (Exception e) {
                        // ignorado
                    }
                }

                // Focar o ImageButton
                ImageButton imageButton = (ImageButton) callback;
                // Runs even when the window is null or hiding failed, since it sits outside the
                // try; in this mode the target must be an ImageButton.
                imageButton.requestFocus();
                break;

            default:
                // Modo 1: define o fundo do diálogo e adiciona FLAG_DIM_BEHIND
                AlertDialog alertDialog = (AlertDialog) d;
                // Both casts run before the try, so a wrong dialog or target type escapes the
                // handler; this mode needs an AlertDialog and a PlayerActivityTv.
                PlayerActivityTv activity = (PlayerActivityTv) callback;

                try {
                    // 1. Aplica o Drawable de background
                    Window window1 = alertDialog.getWindow();
                    if (window1 != null) {
                        android.graphics.drawable.Drawable background = activity.buildOverlayBackground();
                        window1.setBackgroundDrawable(background);
                    }

                    // 2. Adiciona o FLAG_DIM_BEHIND
                    Window window2 = alertDialog.getWindow();
                    if (window2 != null) {
                        window2.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                } catch (Exception e) {
                    // ignorado
                }
        }
    }
}
