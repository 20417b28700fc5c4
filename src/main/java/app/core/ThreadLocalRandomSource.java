/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom, so each thread draws from its
 * own generator.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends kotlin.random.AbstractPlatformRandom {
   @Override
   public final Random getImpl() {
      ThreadLocalRandom random = ThreadLocalRandom.current();
      Intrinsics.checkNotNullExpressionValue(random, "current(...)");
      return random;
   }

   @Override
   public final int nextInt(int bound) {
      // Returns a value in [0, bound); ThreadLocalRandom throws IllegalArgumentException when
      // bound is zero or negative.
      return ThreadLocalRandom.current().nextInt(0, bound);
   }
}
