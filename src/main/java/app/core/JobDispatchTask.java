package app.core;

import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;

/**
 * Drains queued work on a background thread until none is left. Both completion and cancellation
 * end in service.processorFinished().
 */
public final class JobDispatchTask extends AsyncTask {
    public final JobIntentService service;

    public JobDispatchTask(JobIntentService jobIntentService) {
        this.service = jobIntentService;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        while (true) {
            JobIntentService jobService = this.service;
            IntentJobEngine engine = ((IntentJobService) jobService).mJobImpl;
            IntentWorkItem work;
            // With an engine, work comes from it. Otherwise the head of mCompatQueue is taken while
            // holding the list's lock, so concurrent adders are safe.
            if (engine != null) {
                work = engine.dequeueWork();
            } else {
                ArrayList queue = ((IntentJobService) jobService).mCompatQueue;
                synchronized (queue) {
                    if (((IntentJobService) jobService).mCompatQueue.size() > 0) {
                        work = (IntentWorkItem) ((IntentJobService) jobService).mCompatQueue.remove(0);
                    } else {
                        work = null;
                    }
                }
            }
            if (work == null) {
                // Null work ends the loop, leading to onPostExecute.
                return null;
            }
            JobIntentService handlerService = this.service;
            // Items are handled one at a time; each is completed after handlerService.onHandleWork() returns.
            work.getIntent();
            ((IntentJobService) handlerService).onHandleWork(work.getIntent());
            work.complete();
        }
    }

    @Override
    public final void onCancelled(Object obj) {
        ((IntentJobService) this.service).processorFinished();
    }

    @Override
    public final void onPostExecute(Object obj) {
        ((IntentJobService) this.service).processorFinished();
    }
}
