package app.core;

import java.net.Proxy;

/**
 * Maps proxy type ordinals to switch case numbers starting at 1. A type left unmapped stays 0.
 */
public abstract class ProxyTypeMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    // Maps proxy types to the case labels of a switch statement.
    static {
        int[] iArr = new int[Proxy.Type.values().length];
        try {
            iArr[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[Proxy.Type.HTTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$java$net$Proxy$Type = iArr;
    }
}
