/*
 * Base for an activity-result contract: subclasses build the launch Intent from an input and turn
 * a result code and Intent into the output.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import androidx.activity.result.contract.ActivityResultContract;

import android.content.Context;
import android.content.Intent;

public abstract class IntentContract {
    public abstract Intent createIntent(Context context, Object obj);

    /**
     * Throws when context is null, and otherwise returns null, meaning no synchronous result.
     */
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object obj) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
