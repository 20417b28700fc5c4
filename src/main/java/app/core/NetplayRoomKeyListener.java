/*
 * Lets a room entry open a join prompt from a remote or keyboard: a key-down of DPAD_CENTER or
 * ENTER calls promptJoin with this entry's room name and host flag and consumes the event.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.pribenia.flix.NetplayRoomsActivity;

public final class NetplayRoomKeyListener implements View.OnKeyListener {
    public final NetplayRoomsActivity activity;
    public final String roomName;
    public final boolean hostMode;
    public NetplayRoomKeyListener(NetplayRoomsActivity activity, String roomName, boolean hostMode) {
        this.activity = activity;
        this.roomName = roomName;
        this.hostMode = hostMode;
    }
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int zero = NetplayRoomsActivity.zero;
        // DPAD_CENTER or ENTER on key down
        if (keyCode != 23 && keyCode != 66) {
            return false;
        }
        // Action 0 is ACTION_DOWN, so the key-up of the same press returns false and the prompt
        // opens once per press.
        if (event.getAction() != 0) {
            return false;
        }
        this.activity.promptJoin(this.roomName, this.hostMode);
        return true;
    }
}
