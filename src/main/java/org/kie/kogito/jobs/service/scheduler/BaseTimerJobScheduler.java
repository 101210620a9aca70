package org.kie.kogito.jobs.service.scheduler;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.reactive.streams.operators.ReactiveStreams;
import org.kie.kogito.jobs.service.executor.JobExecutor;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;
import org.reactivestreams.Publisher;

/**
 * The scheduling rules. A job is stored when it is scheduled, and it gets a timer when it falls due
 * within the next schedulerChunkInMinutes; later jobs get theirs from JobSchedulerManager. A failed
 * execution is retried after backoffRetryMillis while less than maxIntervalLimitToRetryMillis has
 * passed since the job's expiration time; after that the job is failed.
 */
public abstract class BaseTimerJobScheduler implements ReactiveJobScheduler<ScheduledJob> {

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.backoffRetryMillis")
    long backoffRetryMillis;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.maxIntervalLimitToRetryMillis")
    long maxIntervalLimitToRetryMillis;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.schedulerChunkInMinutes")
    long schedulerChunkInMinutes;

    @Inject
    protected JobExecutor jobExecutor;

    @Inject
    ReactiveJobRepository jobRepository;

    // Job id -> timer id, from scheduling until the outcome of the execution is handled.
    private final Map<String, Long> timers = new ConcurrentHashMap<>();

    @Override
    public Publisher<ScheduledJob> schedule(ScheduledJob job) {
        job.setStatus(JobStatus.SCHEDULED);
        return ReactiveStreams.fromCompletionStage(jobRepository.save(job).thenApply(saved -> {
            long delay = saved.getExpirationTime() - System.currentTimeMillis();
            if (delay <= TimeUnit.MINUTES.toMillis(schedulerChunkInMinutes)) {
                setTimer(saved, Math.max(delay, 0));
            } else {
                // A job moved out of the chunk keeps no timer for its former time.
                Long previous = timers.remove(saved.getId());
                if (previous != null) {
                    doCancel(previous);
                }
            }
            return saved;
        })).buildRs();
    }

    @Override
    public CompletionStage<ScheduledJob> cancel(String jobId) {
        return jobRepository.get(jobId).thenCompose(job -> {
            if (job == null) {
                return CompletableFuture.completedFuture(null);
            }
            Long timer = timers.remove(jobId);
            if (timer != null) {
                doCancel(timer);
            }
            job.setStatus(JobStatus.CANCELED);
            return jobRepository.save(job);
        });
    }

    /** Whether the job holds a timer, or is being executed. */
    public boolean isScheduled(String jobId) {
        return timers.containsKey(jobId);
    }

    protected CompletionStage<ScheduledJob> handleJobExecutionSuccess(JobExecutionResponse response) {
        timers.remove(response.getJobId());
        return jobRepository.get(response.getJobId()).thenCompose(job -> {
            job.setStatus(JobStatus.EXECUTED);
            return jobRepository.save(job);
        });
    }

    protected CompletionStage<ScheduledJob> handleJobExecutionError(JobExecutionResponse response) {
        return jobRepository.get(response.getJobId()).thenCompose(job -> {
            if (job.getStatus() == JobStatus.CANCELED) {
                // Cancelled while it was being executed: it is not retried.
                return CompletableFuture.completedFuture(job);
            }
            if (System.currentTimeMillis() - job.getExpirationTime() < maxIntervalLimitToRetryMillis) {
                job.setStatus(JobStatus.RETRY);
                job.setRetries(job.getRetries() + 1);
                return jobRepository.save(job).thenApply(saved -> setTimer(saved, backoffRetryMillis));
            }
            timers.remove(job.getId());
            job.setStatus(JobStatus.FAILED);
            return jobRepository.save(job);
        });
    }

    private ScheduledJob setTimer(ScheduledJob job, long delayMillis) {
        Long previous = timers.put(job.getId(), doSchedule(job, delayMillis));
        if (previous != null) {
            doCancel(previous);
        }
        return job;
    }

    /** Sets a timer that executes the job after the delay; returns the timer's id. */
    protected abstract long doSchedule(ScheduledJob job, long delayMillis);

    protected abstract void doCancel(long timerId);
}
