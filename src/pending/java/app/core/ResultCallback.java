package app.core;

/**
 * Receives a finished data result.
 */
public interface ResultCallback {
    void onResult(DataResult dataResult);
}
