/*
 * Declares a unit of work that exposes an Intent and a completion call.
 */
package app.core;

import android.content.Intent;

public interface IntentWorkItem {
    void complete();

    Intent getIntent();
}
