package app.core;

import androidx.media3.common.SimpleBasePlayer;

/**
 * Defers one SimpleBasePlayer call on the captured state and playWhenReady. Kinds 0, 1 and 2 pick
 * c0, b0 and j0; any other kind picks y.
 */
public final class PlayerStateSupplier implements LazySupplier {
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
                return SimpleBasePlayer.c0(this.state, this.playWhenReady);
            case 1:
                return SimpleBasePlayer.b0(this.state, this.playWhenReady);
            case 2:
                return SimpleBasePlayer.j0(this.state, this.playWhenReady);
            default:
                return SimpleBasePlayer.y(this.state, this.playWhenReady);
        }
    }
}
