/*
 * Generic scheduling contract: schedule yields a T, and cancel by job id yields an R.
 */
package org.kie.kogito.jobs.service.scheduler;

import org.kie.kogito.jobs.service.model.ScheduledJob;

public interface JobScheduler<T, R> {

    T schedule(ScheduledJob job);

    R cancel(String jobId);
}
