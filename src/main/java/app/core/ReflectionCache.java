package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The activity-thread members ActivityLeakWatcher reaches by reflection, looked up once (androidx
 * ActivityRecreator's cache); a member that does not resolve stays null.
 */
public final class ReflectionCache {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Activity.mToken. */
    public static final Field tokenField = field("mToken");
    /** Activity.mMainThread, the activity thread the stop is invoked on. */
    public static final Field checkerField = field("mMainThread");
    /**
     * The two-argument form is looked up too; ResultPoster uses it only when the three-argument
     * lookup left this null.
     */
    public static final Method performStopMethod = method(IBinder.class, boolean.class, String.class);
    public static final Method performStopCompatMethod = method(IBinder.class, boolean.class);

    private ReflectionCache() {
    }

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method method(Class<?>... parameterTypes) {
        try {
            Method m = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (Throwable e) {
            return null;
        }
    }
}
