/*
 * Forwards a click on a room entry to NetplayRoomsActivity.promptJoin with the room name and
 * private flag captured at construction.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.NetplayRoomsActivity;

public final class RoomJoinClickListener
implements View.OnClickListener {
    public final NetplayRoomsActivity activity;
    public final String roomName;
    public final boolean isPrivate;

    public RoomJoinClickListener(NetplayRoomsActivity netplayRoomsActivity, String roomName, boolean isPrivate) {
        this.activity = netplayRoomsActivity;
        this.roomName = roomName;
        this.isPrivate = isPrivate;
    }

    @Override
    public final void onClick(View view) {
        this.activity.promptJoin(this.roomName, this.isPrivate);
    }
}
