package app.core;

import androidx.media3.common.SimpleBasePlayer;

/**
 * Picks one of eight static state getters on SimpleBasePlayer by a fixed type code, so one class
 * can serve as several suppliers.
 */
public final class StateValueSupplier implements ValueSupplier {
    public final int type;
    public final SimpleBasePlayer.State state;

    public StateValueSupplier(SimpleBasePlayer.State out, int in) {
        this.type = in;
        this.state = out;
    }

    @Override
    public final Object get() {
        // Any type outside 0 to 6 falls through to the last getter rather than failing.
        switch (this.type) {
            case 0:
                return SimpleBasePlayer.L(this.state);
            case 1:
                return SimpleBasePlayer.S(this.state);
            case 2:
                return SimpleBasePlayer.H(this.state);
            case 3:
                return SimpleBasePlayer.l0(this.state);
            case 4:
                return SimpleBasePlayer.G(this.state);
            case 5:
                return SimpleBasePlayer.f(this.state);
            case 6:
                return SimpleBasePlayer.n(this.state);
            default:
                return SimpleBasePlayer.g(this.state);
        }
    }
}
