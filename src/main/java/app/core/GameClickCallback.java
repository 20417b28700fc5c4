package app.core;

/**
 * Callback handed to RetroGamesRecyclerAdapter by Premium4UnifiedActivity; the adapter only stores it.
 */
public interface GameClickCallback {
}
