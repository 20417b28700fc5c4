/*
 * Callback that delivers a serializable result tagged with its request code.
 */
package app.core;

import java.io.Serializable;

public interface ResultListener {
    void onResult(int requestCode, Serializable result);
}
