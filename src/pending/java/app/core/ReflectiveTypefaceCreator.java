package app.core;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceCreator extends TypefaceFactoryBase {
    @Override // app.core.TypefaceFactoryBase
    public final Typeface createTypeface(Object obj) {
        try {
            // The method takes an array of families, so obj is wrapped in a one-element array of
            // familyClass.
            Object newInstance = Array.newInstance(this.familyClass, 1);
            Array.set(newInstance, 0, obj);
            // Reflection failures are rethrown unchecked.
            return (Typeface) this.createMethod.invoke(null, newInstance, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override // app.core.TypefaceFactoryBase
    public final Method resolveCreateMethod(Class cls) throws NoSuchMethodException {
        // The non-public method is found by exact signature, and setAccessible is needed to call
        // it.
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
