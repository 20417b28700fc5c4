/*
 * Adapts one Player reading into a SimpleBasePlayer.PositionSupplier. The mode picks which: 0
 * current position, 1 buffered position, 2 content position, 3 content buffered position, anything
 * else total buffered duration.
 */
package app.core;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

public final class PlayerPositionSupplier implements SimpleBasePlayer.PositionSupplier {

	public final Player player;

	public final int mode;

	public PlayerPositionSupplier(Player _player, int _mode) {
		this.mode = _mode;
		this.player = _player;
	}

	@Override
	public final long get() {
		switch (mode) {
			case 0: return player.getCurrentPosition();
			case 1: return player.getBufferedPosition();
			case 2: return player.getContentPosition();
			case 3: return player.getContentBufferedPosition();
			default: return player.getTotalBufferedDuration();
		}
	}
}
