/*
 * Runnable whose mode picks one of four tasks. Mode 0 updates a LoginActivity loading overlay with
 * animated progress, a label and a percentage. Mode 1 attaches a PlayerView through
 * SharedPlayerManager. Mode 2 collects a page from a StreamingBrowseActivity, then posts a mode 3
 * task to its mainHandler, which applies the page. Modes 1 and 3 run only if the counter snapshot
 * in value still matches the live counter, so stale work is dropped.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import androidx.media3.ui.PlayerView;

import com.pribenia.flix.LoginActivity;
import com.pribenia.flix.SharedPlayerManager;
import com.pribenia.flix.StreamingBrowseActivity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ViewAttachTask implements Runnable {
   // Selects which of the tasks in run() is performed.
   public final int mode;
   /**
    * Progress percent in mode 0, a reconnect or request counter snapshot in modes 1 to 3.
    */
   public final int value;
   public final Context context;
   /**
    * Label text in mode 0, a PlayerView in mode 1, a BrowseState in mode 2, the collected page
    * list in mode 3.
    */
   public final Object payload;
   /**
    * In mode 0 it forces the finished label; in other modes it is passed through to
    * attachPlayerView or updateItems.
    */
   public final boolean ready;

   public ViewAttachTask(StreamingBrowseActivity activity, BrowseState state, int value, boolean ready) {
      this.mode = 2;
      this.context = activity;
      this.payload = state;
      this.value = value;
      this.ready = ready;
   }

   /**
    * Used for modes 1 and 3; run builds the mode 3 task with this constructor.
    */
   public ViewAttachTask(int value, Context context, Object payload, boolean ready, int mode) {
      this.mode = mode;
      this.value = value;
      this.context = context;
      this.payload = payload;
      this.ready = ready;
   }

   public ViewAttachTask(LoginActivity activity, int value, boolean ready, String label) {
      this.mode = 0;
      this.context = activity;
      this.value = value;
      this.ready = ready;
      this.payload = label;
   }

   @Override
   public final void run() {
      final boolean ready = this.ready;
      final int value = this.value;
      final Object payload = this.payload;
      final Context context = this.context;
      switch (this.mode) {
         case 0:
            LoginActivity activity = (LoginActivity) context;

            try {
               // Every missing view ends up in the outer catch, so an uninitialized overlay
               // silently skips the whole update.
               if (activity.loadingOverlay == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                  throw null;
               }

               // Visibility 0 is View.VISIBLE; when the overlay is not showing, the status text is
               // cleared.
               if (activity.loadingOverlay.getVisibility() != 0) {
                  activity.postStatusText("");
               }

               if (activity.loadingProgress == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("loadingProgress");
                  throw null;
               }

               int current = activity.loadingProgress.getProgress();
               // No animation when the bar already shows the target value.
               if (current != value) {
                  try {
                     if (activity.loadingProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingProgress");
                        throw null;
                     }

                     // Animates from the current to the target value over 320 ms, slowing near the
                     // end; if the animator fails, the catch sets the value directly.
                     ObjectAnimator animator = ObjectAnimator.ofInt(activity.loadingProgress, "progress", new int[]{current, value});
                     animator.setDuration(320L);
                     animator.setInterpolator(new DecelerateInterpolator());
                     animator.start();
                  } catch (Exception ignored) {
                     if (activity.loadingProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingProgress");
                        throw null;
                     }

                     activity.loadingProgress.setProgress(value);
                  }
               }

               if (activity.loadingText == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("loadingText");
                  throw null;
               }

               String label;
               // For example, ready false and value 40 gives "Carregando " plus the payload, while
               // value 100 or ready gives the finished label.
               if (!ready && value < 100) {
                  label = "Carregando " + payload;
               } else {
                  label = "✓ Pronto";
               }

               activity.loadingText.setText(label);
               if (activity.loadingPercent == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("loadingPercent");
                  throw null;
               }

               activity.loadingPercent.setText(value + "%");
            } catch (Exception ignored) {
            }
            break;
         case 1:
            // Skipped when reconnectCounter has moved on since this task was made, so an older
            // attach cannot override a newer one.
            if (value == SharedPlayerManager.reconnectCounter) {
               SharedPlayerManager.attachPlayerView(context.getApplicationContext(), (PlayerView) payload, ready);
            }
            break;
         case 2:
            // The first collect may set endReached, so the second page is fetched only when more
            // remains; an empty second page leaves any earlier prefetched list in place.
            List page = ((StreamingBrowseActivity) context).collectPage((BrowseState) payload);
            List next;
            if (!((BrowseState) payload).endReached) {
               next = ((StreamingBrowseActivity) context).collectPage((BrowseState) payload);
            } else {
               next = EmptyList.INSTANCE;
            }

            if (!next.isEmpty()) {
               ((BrowseState) payload).prefetched = next;
            }

            ((StreamingBrowseActivity) context).mainHandler.post(new ViewAttachTask(value, context, page, ready, 3));
            break;
         default:
            // If requestCounter has moved on, this result is dropped and loading is left
            // unchanged.
            if (value == ((StreamingBrowseActivity) context).requestCounter.get()) {
               ((StreamingBrowseActivity) context).loading = false;
               ((StreamingBrowseActivity) context).updateItems((List) payload, true, ready);
            }
      }
   }
}
