/*
 * Bridges the platform JobServiceEngine to a JobIntentService. onStartJob stores the job
 * parameters and starts the service's processor. dequeueWork hands out the next queued item
 * wrapped in a JobWorkItemHandle, or null when nothing is queued or no job is active. onStopJob
 * cancels the running processor and clears the parameters, so later dequeues return null.
 */
package app.core;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

public final class IntentJobEngine extends JobServiceEngine {
    public final JobIntentService service;
    public JobParameters currentParams;
    
    public final Object lock = new Object();

    public IntentJobEngine(JobIntentService service) {
        super(service);
        this.service = service;
    }

    public final JobWorkItemHandle dequeueWork() {
        JobWorkItem jobWorkItem;
        
        // The lock keeps a dequeue from racing with onStopJob as it clears currentParams.
        synchronized (this.lock) {
            JobParameters jobParameters = this.currentParams;
            if (jobParameters == null) {
                return null;
            }
            jobWorkItem = jobParameters.dequeueWork();
        }
        
        if (jobWorkItem != null) {
            // Extras are unparcelled with the service's class loader so that app-defined
            // Parcelable types resolve.
            jobWorkItem.getIntent().setExtrasClassLoader(this.service.getClassLoader());
            return new JobWorkItemHandle(this, jobWorkItem);
        } else {
            return null;
        }
    }

    @Override // android.app.job.JobServiceEngine
    public final boolean onStartJob(JobParameters jobParameters) {
        this.currentParams = jobParameters;
        ((IntentJobService) this.service).ensureProcessorRunningLocked(false);
        // True tells the system the job keeps running after this returns.
        return true;
    }

    @Override // android.app.job.JobServiceEngine
    public final boolean onStopJob(JobParameters jobParameters) {
        AsyncTask asyncTask = ((IntentJobService) this.service).mCurProcessor;
        if (asyncTask != null) {
            asyncTask.cancel(false);
        }
        synchronized (this.lock) {
            this.currentParams = null;
        }
        // True asks the system to reschedule the stopped job.
        return true;
    }
}
