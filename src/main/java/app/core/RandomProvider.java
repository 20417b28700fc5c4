/*
 * Kotlin Random whose backing java.util.Random comes from a ThreadLocalStore built with 1; getImpl
 * fails fast with "get(...)" if the store yields null.
 */
package app.core;

import java.util.Random;
import kotlin.jvm.internal.Intrinsics;

public final class RandomProvider extends kotlin.random.AbstractPlatformRandom {

    public final ThreadLocalStore store;

    public RandomProvider() {
        store = new ThreadLocalStore(1);
    }

    @Override
    public final Random getImpl() {
        Object result = store.get();
        Intrinsics.checkNotNull(result, "get(...)");
        return (Random) result;
    }
}
