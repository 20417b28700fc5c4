package app.core;

/**
 * The AppCompat delegate as the back-invoked callback sees it: back presses are handed to it.
 */
public interface CompatDelegate {
    /**
     * Returns true when the delegate handled the back press.
     */
    boolean onBackPressed();
}
