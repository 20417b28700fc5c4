package app.core;

import com.pribenia.flix.NetplayRoomsActivity;

/**
 * Shows a failed rooms-server call in the status line of {@link NetplayRoomsActivity} (posted to the main
 * handler): kind 0 create room, 1 room list, 2 join, 3 platforms. A failed create or join frees
 * {@code joining} so the player can try again.
 */
public final class RoomsErrorTask implements Runnable {
    public final NetplayRoomsActivity activity;
    public final Exception error;
    public final int kind;

    public RoomsErrorTask(NetplayRoomsActivity activity, Exception error, int kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Freed before the destroyed check, so a failed create or join resets joining even with no
        // screen left.
        if (kind == 0 || kind == 2) {
            activity.joining = false;
        }
        if (activity.destroyed) {
            return;
        }
        String prefix;
        switch (kind) {
            case 0:
                prefix = "Falha ao criar sala: ";
                break;
            case 1:
                prefix = activity.communityOnly ? "Falha ao carregar jogos da comunidade: " : "Falha ao carregar salas: ";
                break;
            case 2:
                prefix = "Falha ao entrar na sala: ";
                break;
            // Kind 3, and any unknown kind, reports the platforms call.
            default:
                prefix = "Falha ao carregar emuladores: ";
                break;
        }
        String message = error.getMessage();
        // A null or empty exception message shows as "erro" after the prefix.
        activity.setStatus(prefix + (message == null || message.isEmpty() ? "erro" : message), false);
    }
}
