package app.core;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;

/**
 * A job intent service whose work runs through IntentJobEngine and JobDispatchTask. It keeps the
 * engine, the running processor and the pre-O work queue, since JobIntentService keeps its own
 * package-private.
 */
public abstract class IntentJobService extends JobIntentService {
    public IntentJobEngine mJobImpl;
    public JobDispatchTask mCurProcessor;
    /**
     * Null on API 26 and above, where work goes through the job engine.
     */
    public final ArrayList<IntentWorkItem> mCompatQueue = Build.VERSION.SDK_INT >= 26 ? null : new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            // Only API 26 and above get an engine, so onBind falls back to the superclass on older
            // releases.
            mJobImpl = new IntentJobEngine(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (mJobImpl != null) {
            return mJobImpl.getBinder();
        }
        return super.onBind(intent);
    }

    @Override
    public abstract void onHandleWork(Intent intent);

    // There is no pre-O work enqueuer here, so reportStarted has nothing to report to.
    public void ensureProcessorRunningLocked(boolean reportStarted) {
        // At most one processor runs, so a call while one is active does nothing.
        if (mCurProcessor == null) {
            mCurProcessor = new JobDispatchTask(this);
            mCurProcessor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void processorFinished() {
        if (mCompatQueue != null) {
            synchronized (mCompatQueue) {
                // Cleared under the queue lock before the size check, so work queued now starts a
                // fresh processor.
                mCurProcessor = null;
                if (mCompatQueue.size() > 0) {
                    ensureProcessorRunningLocked(false);
                }
            }
        }
    }
}
