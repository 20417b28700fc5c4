/*
 * Holds mutable playback state for one player type: position, count, volume and mute.
 */
package app.core;

public final class PlayerState {

    public final int type;

    public int index = -1;
    public int count = 0;
    public float volume = 50.0f;
    public boolean muted = false;

    public PlayerState(int type) {
        this.type = type;
    }
}
