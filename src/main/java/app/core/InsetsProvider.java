/*
 * Single-method interface exposing an ObservableBase of insets.
 */
package app.core;

public interface InsetsProvider {
    ObservableBase getInsets();
}
