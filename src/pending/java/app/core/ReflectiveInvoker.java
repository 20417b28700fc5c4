package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker extends Checks {
    public final Method method;

    public ReflectiveInvoker(Method method) {
        this.method = method;
    }

    @Override
    public final Object call(Class cls) throws IllegalAccessException, InvocationTargetException {
        checkNotNullClass(cls);
        Object[] objArr = {cls, Object.class};
        // A null receiver means the method must be static and accept a Class and a Class.
        return this.method.invoke(null, objArr);
    }
}
