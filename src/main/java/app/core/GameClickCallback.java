package app.core;

/**
 * Callback handed to RetroGamesRecyclerAdapter by Premium4UnifiedActivity; a click on a game card
 * (ClickDispatcher mode 18) hands it the card's game.
 */
public interface GameClickCallback {
    /**
     * Called on each card click with that card's game.
     */
    void onGameClick(RetroHomeGameItem game);
}
