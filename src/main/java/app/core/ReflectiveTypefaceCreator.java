/*
 * Builds a Typeface from a single font family by calling Typeface's non-public
 * createFromFamiliesWithDefault through reflection. The lookup method finds and opens that method,
 * and createFromFamiliesWithDefault wraps the family in an array and calls it.
 */
package app.core;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceCreator extends TypefaceCompatApi26Impl {
    @Override // androidx.core.graphics.TypefaceCompatApi26Impl
    public final Typeface createFromFamiliesWithDefault(Object obj) {
        try {
            // The method takes an array of families, so obj is wrapped in a one-element array of
            // mFontFamily.
            Object newInstance = Array.newInstance(this.mFontFamily, 1);
            Array.set(newInstance, 0, obj);
            // Called statically, with "sans-serif" as the fallback name and -1 for both int
            // arguments.
            return (Typeface) this.mCreateFromFamiliesWithDefault.invoke(null, newInstance, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown unchecked, wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override // androidx.core.graphics.TypefaceCompatApi26Impl
    public final Method obtainCreateFromFamiliesWithDefaultMethod(Class cls) throws NoSuchMethodException {
        // The lookup uses the array type of cls, which matches the one-element array built in
        // createFromFamiliesWithDefault; setAccessible allows the call even though the method is
        // not public.
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
