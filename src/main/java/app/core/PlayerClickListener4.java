/*
 * Handles clicks for several player buttons with one class, the action chosen at construction
 * picking the behavior. Actions 0 and 1 both reveal the controls overlay when it is hidden. 2
 * schedules a hide and exits to home. 3 and 4 push the overlay auto-hide out by 12000 ms and then
 * open the layout dialog or the classification screen. 5 and any other value show the overlay,
 * build the current channel and open the quality dialog or the channel guide for it.
 */
package app.core;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pribenia.flix.ClassificacaoActivity;
import com.pribenia.flix.PlayerActivityTv;

public final class PlayerClickListener4 implements View.OnClickListener {
    public final int action;
    public final PlayerActivityTv activity;

    public PlayerClickListener4(PlayerActivityTv activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PlayerActivityTv activity = this.activity;
        switch (action) {
            case 0:
                // getVisibility() != 0 means not View.VISIBLE, so showOverlay runs only while the
                // overlay is hidden, or when it is missing altogether.
                if (activity.controlsOverlay == null || activity.controlsOverlay.getVisibility() != 0) {
                    activity.showOverlay();
                }
                break;
            case 1:
                if (activity.controlsOverlay == null || activity.controlsOverlay.getVisibility() != 0) {
                    activity.showOverlay();
                }
                break;
            case 2:
                PlayerActivityTv.scheduleHide(activity);
                activity.exitToHome();
                break;
            case 3:
                int i = PlayerActivityTv.defaultSeq;
                // Restarts the overlay auto-hide delay so the overlay stays up while the dialog is
                // in use.
                activity.scheduleOverlayHide(12000L);
                activity.showLayoutDialog();
                break;
            case 4:
                i = PlayerActivityTv.defaultSeq;
                activity.scheduleOverlayHide(12000L);
                try {
                    activity.hideOverlay();
                    // The overlay is hidden first; if the start fails, a short toast reports that
                    // the sports area could not be opened.
                    activity.startActivity(new Intent(activity, ClassificacaoActivity.class));
                } catch (Exception e) {
                    Toast.makeText(activity, "Não foi possível abrir a área de esportes", 0).show();
                }
                break;
            case 5:
                i = PlayerActivityTv.defaultSeq;
                activity.showOverlay();
                Channel currentChannel = activity.buildCurrentChannel();
                // With no current channel the quality dialog is skipped silently, while the
                // channel guide path below shows a toast instead.
                if (currentChannel != null) {
                    activity.showQualityDialog(currentChannel);
                }
                break;
            default:
                i = PlayerActivityTv.defaultSeq;
                activity.showOverlay();
                currentChannel = activity.buildCurrentChannel();
                if (currentChannel != null) {
                    activity.showChannelGuideDialog(currentChannel);
                } else {
                    Toast.makeText(activity, "EPG indisponível para este canal", 0).show();
                }
                break;
        }
    }
}
