package app.core;

/** Something TaskDispatcher (task type 1) asks to refresh itself. */
public interface Refreshable {
    /**
     * Called without arguments; each implementer decides what it reloads.
     */
    void refresh();
}
