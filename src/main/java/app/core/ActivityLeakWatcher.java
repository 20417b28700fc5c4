/*
 * Watches one activity through application-wide lifecycle callbacks, keeping its hash and a
 * reference that is dropped on destroy. Start and destroy events for that exact instance set
 * flags. Once it has been destroyed without having started, a later pause callback reads a field
 * through ReflectionCache and compares it with watchedToken. On a match, it posts a ResultPoster
 * at the front of the main handler's queue and marks the work flushed.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLeakWatcher implements Application.ActivityLifecycleCallbacks {
    public final int activityHash;
    public boolean started = false;
    public Activity activity;
    public boolean destroyed = false;
    public Object watchedToken;
    public boolean flushed = false;

    public ActivityLeakWatcher(Activity activity) {
        this.activity = activity;
       // The hash is kept because the reference is nulled on destroy, and the pause check compares
       // against the hash instead.
       this.activityHash = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) started = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // flushed limits this to one run. The callback fires for every activity in the app, so the
        // token and hash checks below narrow it to the watched one.
        if(destroyed && !flushed && !started) {
          final Object token = watchedToken;
          try {
              Object currentToken = ReflectionCache.tokenField.get(activity);
              if(currentToken != token) return;
              if(activity.hashCode() == activityHash) {
                  try {
                      Object mInstanceChecker = ReflectionCache.checkerField.get(activity);
                      ReflectionCache.mainHandler.postAtFrontOfQueue(new ResultPoster(4, mInstanceChecker, currentToken));
                      flushed = true;
                      watchedToken = null;
                  }
                  catch(Throwable e) {
                  }
              }
          }
          catch(Throwable e) {
          }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(this.activity == activity) {
            this.destroyed = true;
            this.activity = null;
        }
    }
}
