/*
 * Wraps one JobWorkItem of an IntentJobEngine so callers can read its Intent and later mark it
 * complete against the engine's current job parameters.
 */
package app.core;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemHandle implements IntentWorkItem {
    public final IntentJobEngine jobService;
    public final JobWorkItem workItem;

    /**
     * @param jobService the owning {@link IntentJobEngine}.
     * @param workItem the work item to complete.
     */
    public JobWorkItemHandle(IntentJobEngine jobService, JobWorkItem workItem) {
        this.jobService = jobService;
        this.workItem = workItem;
    }

    @Override // app.core.IntentWorkItem
    public final void complete() {
        // Reads currentParams under the engine's lock; when there are no current parameters, the
        // completion is skipped.
        synchronized (this.jobService.lock) {
            JobParameters jobParameters = this.jobService.currentParams;
            if (jobParameters != null) {
                jobParameters.completeWork(this.workItem);
            }
        }
    }

    @Override // app.core.IntentWorkItem
    public final Intent getIntent() {
        return this.workItem.getIntent();
    }
}
