/*
 * Runs one of many small UI and housekeeping jobs, chosen by the integer type fixed at
 * construction, against a single target object that each branch casts to the type it needs.
 * Several branches repeat by posting this same instance again: list auto-scroll on every animation
 * frame, the channel guide refresh, the login poll, the greeting clock and the splash retry. Each
 * of these loops uses its own view or handler and its own delay. A loop ends only when its branch
 * stops reposting, so the checks made before each repost decide how long it lives. Types 3, 16 and
 * 21, and any type not listed, do nothing.
 */
package app.core;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.picker.DatePicker;
import androidx.leanback.widget.picker.PickerColumn;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pribenia.flix.EpgManager;
import com.pribenia.flix.LiveChannelAdapter;
import com.pribenia.flix.LoginActivity;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.SplashActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.WeakHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch in run and never changes after construction.
     */
    public final int taskType;
    /**
     * Must be of the type that the chosen branch casts it to, or run throws ClassCastException.
     */
    public final Object target;

    public TaskDispatcher(int taskType, Object obj) {
        this.taskType = taskType;
        this.target = obj;
    }
    public TaskDispatcher(ValueHolder2 valueHolder, int i) {
        this.taskType = 4;
        this.target = valueHolder;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
             case 0:
                // Lowers the calling thread to background priority (10) before running the wrapped
                // task. The priority is not restored afterwards.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                break;
             case 1:
                ((Refreshable) this.target).refresh();
                break;
             // One frame of list auto-scrolling. It keeps reposting itself on the view's animation
             // timer until scrolling is turned off, the list cannot move further, or the ramp-down
             // after a stop has run out.
             case 2:
                 ListScrollAnimator listScrollAnimator = (ListScrollAnimator) this.target;
                 // When scrolling is inactive nothing is done and nothing is reposted, which ends
                 // the frame loop.
                 if (listScrollAnimator.scrollingActive) {
                     boolean z = listScrollAnimator.animating;
                     ScrollAnimationState scrollAnimationState = listScrollAnimator.scroller;
                     // The first frame after animating is set restarts the scroller clock at now,
                     // with no stop time (-1) and a stopValue of 0.5.
                     if (z) {
                         listScrollAnimator.animating = false;
                         long uptimeMillis = AnimationUtils.currentAnimationTimeMillis();
                         scrollAnimationState.startTime = uptimeMillis;
                         scrollAnimationState.stopTime = -1L;
                         scrollAnimationState.deltaTime = uptimeMillis;
                         scrollAnimationState.stopValue = 0.5f;
                     }
                     // Continues while no stop time is recorded, or while the current time is
                     // still within stopTime plus rampDownDuration. Past that, the loop ends
                     // without reposting.
                     if (scrollAnimationState.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollAnimationState.stopTime + scrollAnimationState.rampDownDuration) {
                         if (!listScrollAnimator.canScrollInDirection()) {
                             listScrollAnimator.scrollingActive = false;
                             break;
                         } else {
                              // A touch still pressed on the view is cancelled once with a
                              // synthetic ACTION_CANCEL (action 3), so it is not taken as a click
                              // or drag. The event is recycled after use.
                              if (listScrollAnimator.pressed) {
                                 listScrollAnimator.pressed = false;
                                 long uptimeMillis2 = SystemClock.uptimeMillis();
                                 MotionEvent obtain = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
                                 listScrollAnimator.targetView.onTouchEvent(obtain);
                                 obtain.recycle();
                             }
                              // A deltaTime of 0 means the scroller clock was never set, so no
                              // elapsed time can be measured.
                              if (scrollAnimationState.deltaTime == 0) {
                                 throw new RuntimeException("Cannot compute scroll delta before calling start()");
                             }
                             long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                              float value = scrollAnimationState.valueAt(currentAnimationTimeMillis);
                             long elapsed = currentAnimationTimeMillis - scrollAnimationState.deltaTime;
                             // deltaTime moves to now, so the next frame measures only its own
                             // interval.
                             scrollAnimationState.deltaTime = currentAnimationTimeMillis;
                              // Distance is elapsed ms times (4v - 4v²) times targetVelocityY. The
                              // middle factor is 0 at v = 0 or 1 and peaks at 1 when v = 0.5, so
                              // 16 ms at velocity 2 scrolls 32 pixels.
                              listScrollAnimator.scrollList.scrollListBy((int) (elapsed * (value * 4.0f + -4.0f * value * value) * scrollAnimationState.targetVelocityY));
                             listScrollAnimator.targetView.postOnAnimation(this);
                         }
                     } else {
                          listScrollAnimator.scrollingActive = false;
                     }
                 }
                 break;
             case 3:
                 // leanback's BaseCardView runs its own info-offset animation (a private method);
                 // nothing in the app posts it.
                 break;
             case 4:
                Object value = ((ValueHolder2) this.target).value;
                break;
             case 5:
                // Runs back navigation. An IllegalStateException with exactly this message is
                // swallowed, and any other one is rethrown to the caller.
                try {
                    ((ComponentActivity) this.target).onBackPressed();
                    break;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    break;
                }
             case 6:
                // Recomputes each picker column's range from the min, max and current dates,
                // walking from year to month to day (index 2 down to 0).
                DatePicker datePicker = (DatePicker) this.target;
                // The day, month and year columns sit where D, M and Y stand in the picker's format.
                String datePickerFormat = datePicker.getDatePickerFormat().toUpperCase();
                int[] columnIndices = {datePickerFormat.indexOf('D'), datePickerFormat.indexOf('M'), datePickerFormat.indexOf('Y')};
                int[] dateFields = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};
                Calendar minDate = Calendar.getInstance();
                minDate.setTimeInMillis(datePicker.getMinDate());
                Calendar maxDate = Calendar.getInstance();
                maxDate.setTimeInMillis(datePicker.getMaxDate());
                Calendar currentDate = Calendar.getInstance();
                currentDate.setTimeInMillis(datePicker.getDate());
                // atMinimum stays 1 while every larger field so far equals the min date's, and
                // then the next column is bounded by the min date. Once a field differs, later
                // columns use the current date's full calendar range. Example: min 2020-03-10 with
                // current 2020-05-01 gives year min 2020, month min March, and day min 1, since
                // May differs from March. atMaximum works the same way against the max date.
                int atMinimum = 1;
                int atMaximum = 1;
                for (int index = 2; index >= 0; index--) {
                    int columnIndex = columnIndices[index];
                    // A field whose letter is absent from the format has no column and is skipped.
                    if (columnIndex >= 0) {
                        int calendarField = dateFields[index];
                        PickerColumn pickerState = datePicker.getColumnAt(columnIndex);
                        int minValue = atMinimum != 0 ? minDate.get(calendarField) : currentDate.getActualMinimum(calendarField);
                        boolean minChanged = minValue != pickerState.getMinValue();
                        if (minChanged) {
                            pickerState.setMinValue(minValue);
                        }
                        int maxValue = atMaximum != 0 ? maxDate.get(calendarField) : currentDate.getActualMaximum(calendarField);
                        boolean maxChanged = maxValue != pickerState.getMaxValue();
                        if (maxChanged) {
                            pickerState.setMaxValue(maxValue);
                        }
                        atMinimum &= currentDate.get(calendarField) == minDate.get(calendarField) ? 1 : 0;
                        atMaximum &= currentDate.get(calendarField) == maxDate.get(calendarField) ? 1 : 0;
                        // The column is written back only when a bound changed. The value itself
                        // is set on every pass, without animation (false).
                        if (minChanged | maxChanged) {
                            datePicker.setColumnAt(columnIndices[index], pickerState);
                        }
                        datePicker.setColumnValue(columnIndices[index], currentDate.get(calendarField), false);
                    }
                }
                break;
             case 7:
                ((ProgressDrawable) this.target).update(true);
                ((ProgressDrawable) this.target).invalidateSelf();
                break;
             case 8:
                 // Slides the drawer on the given edge (3 left, 5 right) out far enough that
                 // edgeSize pixels show.
                 DrawerPeekState drawerPeekState = (DrawerPeekState) this.target;
                 int edgeSize = drawerPeekState.dragHelper.getEdgeSize();
                 int gravity = drawerPeekState.gravity;
                 boolean leftEdge = gravity == 3;
                 DrawerLayout drawerLayout = drawerPeekState.drawerLayout;
                 View drawer;
                 int peekLeft;
                 if (leftEdge) {
                     drawer = findDrawerWithGravity(drawerLayout, 3);
                     // A left drawer peeks at -width + edgeSize, so width 300 with edge 20 gives
                     // -280. A right drawer peeks at layout width - edgeSize, so 1080 - 20 gives
                     // 1060.
                     peekLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                 } else {
                     drawer = findDrawerWithGravity(drawerLayout, 5);
                     peekLeft = drawerLayout.getWidth() - edgeSize;
                 }
                 if (drawer != null) {
                     // Slides only when the drawer is more hidden than the peek position, so a
                     // drawer already peeking or open is left alone. Lock mode 0 is the unlocked
                     // mode.
                     if (leftEdge && drawer.getLeft() < peekLeft || (!leftEdge && drawer.getLeft() > peekLeft)) {
                         if (drawerLayout.getDrawerLockMode(drawer) == 0) {
                             drawerPeekState.dragHelper.smoothSlideViewTo(drawer, peekLeft, drawer.getTop());
                             // DrawerLayout's own peek also marks the drawer's layout params as peeking
                             // (package-private isPeeking), which no public call sets.
                             drawerLayout.invalidate();
                             // The drawer on the opposite side is closed while this one peeks.
                             View otherDrawer = findDrawerWithGravity(drawerLayout, gravity == 3 ? 5 : 3);
                             if (otherDrawer != null) {
                                 drawerLayout.closeDrawer(otherDrawer);
                             }
                             // A cancel event goes to all children, so their own touch handling
                             // stops while the drawer takes over. DrawerLayout sends it once per touch
                             // (its private mChildrenCanceledTouch); no public call reads that flag.
                             long uptimeMillis3 = SystemClock.uptimeMillis();
                             MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis3, uptimeMillis3, 3, 0.0f, 0.0f, 0);
                             int childCount = drawerLayout.getChildCount();
                             for (int child = 0; child < childCount; child++) {
                                 drawerLayout.getChildAt(child).dispatchTouchEvent(obtain2);
                             }
                             obtain2.recycle();
                         }
                     }
                 }
                 break;
              case 9:
                 ((StatefulView) this.target).pendingUpdate = null;
                 ((StatefulView) this.target).drawableStateChanged();
                 break;
             case 10:
                 // Animates toward 0. State 1 cancels the running animation first and state 2
                 // starts at once; any other state returns without change. State 3 is then set,
                 // and the run starts from the current animated value, so a half-finished
                 // animation continues from where it stopped and lasts 500 ms.
                 AnimatedIndicator animatedIndicator = (AnimatedIndicator) this.target;
                 int animationState = animatedIndicator.animationState;
                 ValueAnimator valueAnimator = animatedIndicator.showHideAnimator;
                 if (animationState == 1) {
                     valueAnimator.cancel();
                 } else if (animationState != 2) {
                     return;
                 }
                 animatedIndicator.animationState = 3;
                 valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                 valueAnimator.setDuration(500L);
                 valueAnimator.start();
                 break;
             case 11:
                 ((RecyclerView.LayoutManager) this.target).requestLayout();
                 break;
              case 12:
                  // Refreshes the guide entry of visible channel rows while the list is attached.
                  // Once the list is missing or detached, the loop ends and prefetchScheduled is
                  // cleared.
                  LiveChannelAdapter liveChannelAdapter = (LiveChannelAdapter) this.target;
                  View view = liveChannelAdapter.listView;
                  if (view != null && view.isAttachedToWindow()) {
                       ListView view2 = liveChannelAdapter.listView;
                      boolean isInLayout = false;
                       if (view2 != null) {
                          try {
                              if (view2.isInLayout()) {
                                   isInLayout = true;
                               }
                          } catch (Exception ignored) {}
                       }
                       // During a layout pass the rows are not touched, and the check is retried
                       // after 120 ms.
                       if (isInLayout) {
                           liveChannelAdapter.handler.postDelayed(this, 120L);
                       } else {
                           ListView view3 = liveChannelAdapter.listView;
                           if (view3 != null) {
                               int firstVisiblePosition = view3.getFirstVisiblePosition();
                               int lastVisiblePosition = view3.getLastVisiblePosition();
                                // -1 means no row is visible, in which case no row is visited but
                                // the next refresh is still scheduled.
                                if (firstVisiblePosition != -1 && lastVisiblePosition >= firstVisiblePosition && !(firstVisiblePosition > lastVisiblePosition)) {
                                    int position = firstVisiblePosition;
                                    while (true) {
                                        // Children are indexed from the first visible row, so
                                        // positions 5 to 8 map to children 0 to 3.
                                        View childAt = view3.getChildAt(position - firstVisiblePosition);
                                        if (childAt != null) {
                                             Object tag = childAt.getTag();
                                            ItemViewTag itemViewTag = tag instanceof ItemViewTag ? (ItemViewTag) tag : null;
                                            if (itemViewTag != null) {
                                                 Channel item = (Channel) kotlin.collections.CollectionsKt.getOrNull((List) liveChannelAdapter.items, position);
                                                if (item != null) {
                                                    int streamId = item.getStreamId();
                                                    // A row may have been rebound to another channel, so
                                                    // only a row still bound to this stream id, with a
                                                    // positive id, gets the program. Rows without a
                                                    // fresh program are left unchanged.
                                                    if (itemViewTag.boundStreamId == streamId && streamId > 0) {
                                                        Handler epgHandler = EpgManager.mainHandler;
                                                        EpgProgram current = EpgManager.getFreshProgram(streamId);
                                                        if (current != null) {
                                                            liveChannelAdapter.bindEpgNow(itemViewTag, current, streamId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (position == lastVisiblePosition) {
                                            break;
                                        }
                                        position++;
                                    }
                                }
                            }
                            // Scheduled every 3 seconds, even when no row was updated.
                            liveChannelAdapter.handler.postDelayed(this, 3000L);
                        }
                    } else {
                          liveChannelAdapter.prefetchScheduled = false;
                    }
                 break;
             case 13:
                 // Polls login status every pollInterval while polling is on, the login is not
                 // completed, and the activity is neither finishing nor destroyed. When any check
                 // fails, polling stops because nothing is reposted.
                 LoginActivity loginActivity = (LoginActivity) this.target;
                 if (LoginActivity.isPolling(loginActivity) && !LoginActivity.isCompleted(loginActivity) && !loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                     loginActivity.checkStatus(true, true);
                     loginActivity.pollHandler.postDelayed(this, loginActivity.pollInterval);
                 }
                 break;
              case 14:
                  // Removes from the service's connections the entry for the binder of the
                  // Messenger held in the callbacks holder.
                  ServiceConnectionRecord serviceConnectionRecord = (ServiceConnectionRecord) this.target;
                  ((BrowserConnectionService) serviceConnectionRecord.service).connections.remove(((Messenger) ((ValueHolder2) serviceConnectionRecord.callbacks).value).getBinder());
                  break;
             case 15:
                 // Greeting clock in São Paulo time, refreshed every second. Fields 11 and 12 are
                 // HOUR_OF_DAY and MINUTE. Hours 5 to 11 give Bom dia, 12 to 17 give Boa tarde,
                 // and any other hour gives Boa noite, so 14:07 shows Boa tarde • 14:07.
                 MoviesActivity moviesActivity = (MoviesActivity) this.target;
                 try {
                     Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
                     int hour = instance.get(11);
                     int minute = instance.get(12);
                     String str = 5 <= hour && hour < 12 ? "Bom dia" : 12 <= hour && hour < 18 ? "Boa tarde" : "Boa noite";
                     TextView textView = moviesActivity.greetingView;
                     // A null view raises an uninitialized-property exception, which the catch
                     // below swallows, so the repost still happens.
                     if (textView == null) {
                         Intrinsics.throwUninitializedPropertyAccessException("txtHoraSaudacao");
                         throw null;
                     }
                     textView.setText(str + " \u2022 " + String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)}, 2)));
                 } catch (Exception ignored) {
                 }
                 // Reposted after every run whatever happened above, so this branch never ends the
                 // loop by itself.
                 moviesActivity.greetingHandler.postDelayed(this, 1000L);
                 break;
             case 16:
                 // Glide completes its own image loads; nothing in the app posts this.
                 break;
             case 17:
                 SearchBar searchBar = (SearchBar) ((SearchBarHolder) this.target).owner;
                 // The bar's auto-start flag is private: the orb takes focus and recognition starts.
                 searchBar.findViewById(androidx.leanback.R.id.lb_search_bar_speech_orb).requestFocus();
                 searchBar.startRecognition();
                 break;
             case 18:
                 // The keyboard-dismiss listener is private: the back key before the IME hands the
                 // dismiss to it when one is set.
                 ((SearchEditText) this.target).onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                 break;
             case 19:
                 // Retries every 10 seconds while the splash is waiting, alive, not navigating and
                 // not started. Any failed check ends the retries.
                 SplashActivity splashActivity = (SplashActivity) this.target;
                 if (SplashActivity.isWaiting(splashActivity) && !splashActivity.isFinishing() && !splashActivity.isDestroyed() && !SplashActivity.isNavigating(splashActivity) && !SplashActivity.isStarted(splashActivity)) {
                     SplashActivity.retry(splashActivity);
                     splashActivity.retryHandler.postDelayed(this, 10000L);
                 }
                 break;
             case 20:
                ((StaggeredGridLayoutManager) this.target).onScrollStateChanged(0);
                break;
             case 21:
                 // okhttp's TaskRunner drains its own queues; nothing in the app posts this.
                 break;
               case 22:
                 ((Toolbar) this.target).showOverflowMenu();
                 break;
             case 23:
                 // A settle that has finished goes back to the idle drag state.
                 ((ViewDragHelper) this.target).continueSettling(false);
                 break;
             default:
                 // ViewPager ends its own scroll (package-private); nothing in the app posts it.
                 break;
        }
    }

    /** The drawer child whose absolute horizontal gravity is the given one (3 left, 5 right), or null. */
    private static View findDrawerWithGravity(DrawerLayout drawerLayout, int gravity) {
        // Both the requested gravity and each child's gravity are resolved to absolute left or
        // right for the current layout direction, so start and end gravities match as well. The
        // first child that matches is returned.
        int layoutDirection = ViewCompat.getLayoutDirection(drawerLayout);
        int absHorizGravity = GravityCompat.getAbsoluteGravity(gravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int childCount = drawerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = drawerLayout.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((GravityCompat.getAbsoluteGravity(childGravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK) == absHorizGravity) {
                return child;
            }
        }
        return null;
    }
}
