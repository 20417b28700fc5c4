/*
 * Implements the AccessibilityHook callback by disabling Java language access checks on the given
 * reflective member.
 */
package app.core;

import java.lang.reflect.AccessibleObject;

public final class ReflectionAccessOpener extends AccessibilityHook {
    @Override // app.core.AccessibilityHook
    public final void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
