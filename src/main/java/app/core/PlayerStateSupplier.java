package app.core;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

/**
 * Defers one SimpleBasePlayer state update with the captured flag. Kinds 0 and 2 set the device
 * muted, kind 1 the shuffle mode; any other kind sets playWhenReady as a user request.
 */
public final class PlayerStateSupplier implements Supplier {
    public final int kind;
    public final boolean playWhenReady;
    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier(SimpleBasePlayer.State state, boolean z, int i) {
        this.kind = i;
        this.state = state;
        this.playWhenReady = z;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.state.buildUpon().setIsDeviceMuted(this.playWhenReady).build();
            case 1:
                return this.state.buildUpon().setShuffleModeEnabled(this.playWhenReady).build();
            case 2:
                return this.state.buildUpon().setIsDeviceMuted(this.playWhenReady).build();
            default:
                return this.state.buildUpon().setPlayWhenReady(this.playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST).build();
        }
    }
}
