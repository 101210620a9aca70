package org.kie.kogito.jobs.service.repository;

import java.util.concurrent.CompletionStage;

import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.reactivestreams.Publisher;

public interface ReactiveJobRepository {

    /** Stores the job; each save is a status change and is published on job-status-change. */
    CompletionStage<ScheduledJob> save(ScheduledJob job);

    /** The stored job, or null when there is none with that id. */
    CompletionStage<ScheduledJob> get(String id);

    /** The jobs in one of the given states that fall due at or before {@code until} (epoch ms). */
    Publisher<ScheduledJob> findByStatusUntil(long until, JobStatus... status);
}
