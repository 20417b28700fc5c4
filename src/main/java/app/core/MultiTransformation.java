/*
 * Chains transformers into one, running them in list order so that each receives the previous
 * one's output, and feeds each one's cache key into a shared digest in that same order. Equality
 * and hashing delegate to the list, so two chains match only when they hold equal transformers in
 * the same order. Intermediate resources produced partway through the chain are recycled once the
 * next step replaces them.
 */
package app.core;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiTransformation implements Transformer {
   public final List transformations;

   /**
    * Rejects an empty argument list, so transform always runs at least one step; Arrays.asList
    * wraps the given array as a fixed-size list rather than copying it.
    */
   public MultiTransformation(Transformer... transformers) {
      if (transformers.length != 0) {
         this.transformations = Arrays.asList(transformers);
      } else {
         throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof MultiTransformation) {
         MultiTransformation that = (MultiTransformation) other;
         return this.transformations.equals(that.transformations);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.transformations.hashCode();
   }

   @Override
   public final Resource transform(Context requestContext, Resource input, int width, int height) {
      Iterator iterator = this.transformations.iterator();
      Resource current = input;

      while (iterator.hasNext()) {
         Transformer transformer = (Transformer) iterator.next();
         // Each step works on the output of the step before it, starting from the caller's input.
         Resource transformed = transformer.transform(requestContext, current, width, height);
         // Intermediate results that are neither the input nor the new result are released.
         if (current != null && !current.equals(input) && !current.equals(transformed)) {
            current.recycle();
         }

         current = transformed;
      }

      // With a single transformer this is that transformer's result unchanged; the caller's input
      // itself is never recycled here.
      return current;
   }

   @Override
   public final void updateDiskCacheKey(MessageDigest digest) {
      Iterator iterator = this.transformations.iterator();

      while (iterator.hasNext()) {
         Transformer transformer = (Transformer) iterator.next();
         // Order matters for the key: the same transformers in a different order feed the digest
         // differently.
         transformer.updateDiskCacheKey(digest);
      }

   }
}
