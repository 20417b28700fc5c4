package app.core;

import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Calls a no-argument TextView method by name through reflection.
 */
public abstract class ReflectionHelper {
    /**
     * Returns the method's result; when the lookup or the call fails, the default value instead.
     */
    public static Object invokeMethod(Object target, String methodName, Object defaultValue) {
        Object result = null;
        boolean exceptionThrown = false;
        try {
            // getDeclaredMethod on TextView only finds methods TextView itself declares, not
            // inherited ones.
            Method method = TextView.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            result = method.invoke(target);
        } catch (Exception e) {
            exceptionThrown = true;
        } finally {
            // A call that ran and returned null stays null; only a failed lookup or call gives the
            // default.
            if (result == null && exceptionThrown) {
                result = defaultValue;
            }
        }
        return result;
    }
}
