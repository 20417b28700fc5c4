/*
 * Gson UnsafeAllocator that creates instances by invoking the supplied static Method with the
 * requested class and Object.class as its two arguments.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.google.gson.internal.UnsafeAllocator;
import kotlin.jvm.internal.Intrinsics;

public final class ReflectiveInvoker extends UnsafeAllocator {
    public final Method method;

    public ReflectiveInvoker(Method method) {
        this.method = method;
    }

    @Override
    public final Object newInstance(Class cls) throws IllegalAccessException, InvocationTargetException {
        // A null class fails here, before the reflective call; anything thrown inside the method
        // arrives wrapped in InvocationTargetException.
        Intrinsics.checkNotNull(cls);
        Object[] objArr = {cls, Object.class};
        return this.method.invoke(null, objArr);
    }
}
