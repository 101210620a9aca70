/*
 * Loads jobs once at startup and then on a Vert.x periodic timer. Each load asks the repository
 * for SCHEDULED and RETRY jobs that are due before now plus the chunk. It skips ids that
 * VertxJobScheduler already tracks and passes the rest to schedule, which sets their timers.
 */
package org.kie.kogito.jobs.service.scheduler;

import java.util.concurrent.TimeUnit;

import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.inject.Singleton;

import io.quarkus.runtime.StartupEvent;
import io.vertx.axle.core.Vertx;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.reactive.streams.operators.ReactiveStreams;
import org.jboss.logging.Logger;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;
import org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler;

/**
 * Gives timers to the stored jobs that fall due within the next chunk: at start, and again every
 * load interval.
 */
@Singleton
public class JobSchedulerManager {

    private static final Logger LOGGER = Logger.getLogger(JobSchedulerManager.class);

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.loadJobIntervalInMinutes")
    long loadJobIntervalInMinutes;

    @Inject
    ReactiveJobRepository repository;

    @Inject
    VertxJobScheduler scheduler;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.schedulerChunkInMinutes")
    long schedulerChunkInMinutes;

    @Inject
    Vertx vertx;

    void onStartup(@Observes StartupEvent startupEvent) {
        loadJobDetails();
        // The first load runs before the periodic timer is set. The timer id is discarded, so
        // nothing here stops the periodic loads.
        vertx.setPeriodic(TimeUnit.MINUTES.toMillis(loadJobIntervalInMinutes), id -> loadJobDetails());
    }

    void loadJobDetails() {
        // Example: with a 10-minute chunk and now = T ms, until is T + 600000, so overdue jobs and
        // jobs due within the next ten minutes are both loaded.
        long until = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(schedulerChunkInMinutes);
        ReactiveStreams.fromPublisher(repository.findByStatusUntil(until, JobStatus.SCHEDULED, JobStatus.RETRY))
                .filter(job -> !scheduler.isScheduled(job.getId()))
                .flatMapRsPublisher(scheduler::schedule)
                .forEach(job -> LOGGER.debugf("Loaded job %s", job.getId()))
                .run()
                .exceptionally(e -> {
                    // The returned stage is discarded, so a failed load shows only in this log
                    // entry. The next period tries again.
                    LOGGER.error("Failed to load the jobs", e);
                    return null;
                });
    }
}
