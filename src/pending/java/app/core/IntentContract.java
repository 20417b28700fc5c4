package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Describes how to build an Intent for a request and turn the reply into a result.
 */
public abstract class IntentContract {
    public abstract Intent createIntent(Context context, Object obj);

    /**
     * Returning null means no result is available without launching the Intent.
     */
    public SynchronousResult getSynchronousResult(Context context, Object obj) {
        ParamChecks.checkNotNull("context", context);
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
