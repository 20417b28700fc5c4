/*
 * Decides text direction from character directionality and, in its other role, recycles Glide
 * resources without re-entering itself. The running flag serves both roles: it is the fallback
 * answer of isRtl when no character decides, and it guards run() while a recycle is in progress.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class TextDirectionChecker {
   public final Object target;
   public boolean running;

   public TextDirectionChecker() {
      this.target = new Handler(Looper.getMainLooper(), new MainThreadHandlerFactory(1));
   }

   public TextDirectionChecker(IptvHelper textUtils, boolean hasRtl) {
      this.target = textUtils;
      this.running = hasRtl;
   }

   public boolean isRunning() {
      return this.running;
   }

   /**
    * Throws for null text, a negative start or a start past the end. With no target it returns
    * running at once. Otherwise it scans the first start characters until one decides: classes 1,
    * 2, 16 and 17 give true, classes 0, 14 and 15 give false, and any other class keeps the scan
    * going. A start of 0 scans nothing and returns running.
    */
   public boolean isRtl(CharSequence str, int start) {
      boolean heuristic = true;
      if (str != null && start >= 0 && str.length() - start >= 0) {
         if (this.target == null) {
            return this.isRunning();
         } else {
            int textDir = 2;

            for(int i = 0; i < start && textDir == 2; ++i) {
               int directionality = Character.getDirectionality(str.charAt(i));
               TextDirectionChecker shared = DirectionCheckers.shared;
               int result;
               if (directionality != 0) {
                  if (directionality == 1 || directionality == 2) {
                     result = 0;
                     textDir = result;
                     continue;
                  }

                  switch(directionality) {
                  case 14:
                  case 15:
                     break;
                  case 16:
                  case 17:
                     result = 0;
                     textDir = result;
                     continue;
                  default:
                     result = 2;
                     textDir = result;
                     continue;
                  }
               }

               result = 1;
               textDir = result;
            }

            if (textDir != 0) {
               if (textDir != 1) {
                  return this.isRunning();
               } else {
                  return false;
               }
            } else {
               return heuristic;
            }
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * An idle, non-waiting call recycles at once with running set, so a nested call made during
    * recycle() sees the flag. That call, and any waiting call, is sent instead as message 1 to the
    * Handler in target, which only the no-argument constructor supplies.
    */
   public synchronized void run(com.bumptech.glide.load.engine.Resource task, boolean waitForPosting) {
      if (!this.running && !waitForPosting) {
         this.running = true;
         task.recycle();
         this.running = false;
      } else {
         ((Handler) this.target).obtainMessage(1, task).sendToTarget();
      }

   }
}
