package org.kie.kogito.jobs.service.executor;

import org.kie.kogito.jobs.service.model.ScheduledJob;

/**
 * Executes a due job; the outcome goes out as a JobExecutionResponse on job-success or job-error.
 */
public interface JobExecutor {

    void execute(ScheduledJob job);
}
