package app.core;

import com.pribenia.flix.SplashActivity;
import kotlin.jvm.functions.Function1;

/**
 * The splash's answer to MacConfigFetchTask: an ActivationResult (check_mac, DispatchRunnable2 28),
 * a ConfigResult (get_config, DispatchRunnable2 29) or a failure code 0..5 (StatusNotifier).
 */
public final class ListFilterCallback implements Function1<Object, Object> {
    public final SplashActivity activity;

    public ListFilterCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object value) {
        if (value instanceof ActivationResult) {
            SplashActivity.onActivationResult(activity, (ActivationResult) value);
        } else if (value instanceof ConfigResult) {
            SplashActivity.onConfigResult(activity, (ConfigResult) value);
        } else if (value instanceof Integer) {
            // The codes 0..5 are passed on unchecked.
            SplashActivity.onFetchFailed(activity, (Integer) value);
        }
        // Values of any other type, including null, are ignored. The result is always null.
        return null;
    }
}
