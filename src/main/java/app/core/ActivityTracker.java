/*
 * Keeps shared state in DevicePulseService in step with what is on screen by listening to every
 * activity lifecycle change. Starts and stops move a visible-activity count. The first start
 * schedules a repeating task every 3000 ms on the service's scheduler, and the stop that brings
 * the count to zero cancels it. Resume records the current activity and runs the remote-message,
 * access-rule and home-section refreshes, and pause clears that record.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pribenia.flix.ContentAccessRules;
import com.pribenia.flix.DevicePulseService;
import com.pribenia.flix.HomeActivity;
import com.pribenia.flix.RemoteMessageChecker;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count = DevicePulseService.getVisibleCount();
        DevicePulseService.setVisibleCount(count + 1);
        // Agenda o pulso periódico se ainda não estiver ativo
        DevicePulseService.instance.getClass();
        Future f = DevicePulseService.pulseFuture;
        // A new task is scheduled only when there is no future or the last one was cancelled, so
        // several starts in a row share one repeating task, whose first run has no initial delay.
        if (f == null || f.isCancelled()) {
            BufferTimeoutTask task = new BufferTimeoutTask(3);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            DevicePulseService.pulseFuture = DevicePulseService.scheduler.scheduleWithFixedDelay(task, 0L, 3000L, unit);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DevicePulseService.setCurrentActivity(activity);
        // Each refresh has its own try block, so a failure in one still lets the next run and
        // never breaks the resume.
        try {
            RemoteMessageChecker.checkRemoteMessage(activity);
        } catch (Throwable e) {
        }
        try {
            ContentAccessRules.refreshIfStale(activity);
        } catch (Throwable e) {
        }
        // Restaura seções ao voltar para HomeActivity
        try {
            HomeActivity home = (activity instanceof HomeActivity) ? (HomeActivity) activity : null;
            if (home != null) home.restoreSectionPermissions();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Limpa referência apenas se a activity pausada é a mesma que está em uso
        if (DevicePulseService.getCurrentActivity() == activity) {
            DevicePulseService.setCurrentActivity(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int count = DevicePulseService.getVisibleCount() - 1;
        // The count is clamped at zero, so an extra stop leaves it at 0 rather than negative.
        DevicePulseService.setVisibleCount(count < 0 ? 0 : count);
        if (DevicePulseService.getVisibleCount() == 0) {
            // Para o pulso quando nenhuma activity está visível
            DevicePulseService.instance.getClass();
            java.util.concurrent.Future f = DevicePulseService.pulseFuture;
            if (f != null) {
                // cancel(false) lets a run already in progress finish, and clearing the field
                // makes the next start schedule a fresh task.
                f.cancel(false);
            }
            DevicePulseService.pulseFuture = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
