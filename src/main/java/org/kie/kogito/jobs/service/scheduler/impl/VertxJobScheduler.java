package org.kie.kogito.jobs.service.scheduler.impl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import io.vertx.axle.core.Vertx;
import io.vertx.core.Context;
import org.eclipse.microprofile.reactive.messaging.Acknowledgment;
import org.eclipse.microprofile.reactive.messaging.Incoming;
import org.jboss.logging.Logger;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler;

/**
 * Timers on Vert.x, and the subscribers that handle the outcome of each execution.
 */
@ApplicationScoped
public class VertxJobScheduler extends BaseTimerJobScheduler {

    private static final Logger LOGGER = Logger.getLogger(VertxJobScheduler.class);

    @Inject
    Vertx vertx;

    @Override
    protected long doSchedule(ScheduledJob job, long delayMillis) {
        if (Context.isOnEventLoopThread()) {
            // Vert.x timers need at least one millisecond.
            return vertx.setTimer(Math.max(delayMillis, 1), timerId -> jobExecutor.execute(job));
        }
        // Vert.x 3.8 starts a timer before it records it, and drops a timer that fires unrecorded: a
        // short timer set from another thread (a Hot Rod client thread, here) can be lost. So the
        // timer is set on an event loop, where it cannot fire before this task ends.
        CompletableFuture<Long> timerId = new CompletableFuture<>();
        vertx.runOnContext(v -> timerId.complete(doSchedule(job, delayMillis)));
        return timerId.join();
    }

    @Override
    protected void doCancel(long timerId) {
        vertx.cancelTimer(timerId);
    }

    @Incoming("job-success-events")
    @Acknowledgment(Acknowledgment.Strategy.POST_PROCESSING)
    public CompletionStage<ScheduledJob> jobSuccessProcessor(JobExecutionResponse response) {
        return handled(handleJobExecutionSuccess(response), response);
    }

    @Incoming("job-error-events")
    @Acknowledgment(Acknowledgment.Strategy.POST_PROCESSING)
    public CompletionStage<ScheduledJob> jobErrorProcessor(JobExecutionResponse response) {
        return handled(handleJobExecutionError(response), response);
    }

    // A failed stage would end the subscription, and with it the handling of every later outcome.
    private CompletionStage<ScheduledJob> handled(CompletionStage<ScheduledJob> stage, JobExecutionResponse response) {
        return stage.exceptionally(e -> {
            LOGGER.errorf(e, "Failed to handle the execution outcome of job %s", response.getJobId());
            return null;
        });
    }
}
