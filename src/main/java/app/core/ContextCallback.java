/*
 * Single-method callback that receives a Context once the caller has one available.
 */
package app.core;

import android.content.Context;

public interface ContextCallback {
    void onContextAvailable(Context context);
}
