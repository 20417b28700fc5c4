package app.core;

import java.lang.reflect.AccessibleObject;

/**
 * Opens reflected members for access; ReflectionAccessOpener is the implementation.
 */
public abstract class AccessibilityHook {
    /**
     * Implementations open the given field, method or constructor for reflective use despite its
     * access modifiers.
     */
    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
