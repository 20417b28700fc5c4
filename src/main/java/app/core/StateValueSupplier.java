package app.core;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.Size;

import com.google.common.base.Supplier;

/**
 * Picks one of eight SimpleBasePlayer placeholder-state updates by a fixed type code, so one class
 * can serve as several suppliers.
 */
public final class StateValueSupplier implements Supplier {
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
                // Device volume up by one.
                return this.state.buildUpon().setDeviceVolume(this.state.deviceVolume + 1).build();
            case 1:
                // Device volume down by one, not below 0.
                return this.state.buildUpon().setDeviceVolume(Math.max(0, this.state.deviceVolume - 1)).build();
            case 2:
                return this.state.buildUpon().setDeviceVolume(this.state.deviceVolume + 1).build();
            case 3:
                return this.state.buildUpon().setDeviceVolume(Math.max(0, this.state.deviceVolume - 1)).build();
            case 4:
                // Video output cleared: no surface size.
                return this.state.buildUpon().setSurfaceSize(Size.ZERO).build();
            case 5:
                // Prepared: no error, buffering, or ended (4) when the timeline is empty.
                return this.state.buildUpon().setPlayerError(null).setPlaybackState(this.state.timeline.isEmpty() ? 4 : 2).build();
            case 6:
                // A video surface whose size is not known yet.
                return this.state.buildUpon().setSurfaceSize(Size.UNKNOWN).build();
            default:
                // Released: the state stays as it is.
                return this.state;
        }
    }
}
