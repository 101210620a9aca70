/*
 * Exercises the scheduling rules of BaseTimerJobScheduler without a running program. An anonymous
 * subclass records each requested timer delay by job id and each cancelled timer id, and a
 * map-backed repository stands in for the store. Each test drives schedule,
 * handleJobExecutionError, handleJobExecutionSuccess or cancel, then reads the stored status, the
 * recorded delays and isScheduled. The settings are a 10 minute chunk, a 1 s backoff and a 60 s
 * retry limit.
 */
package org.kie.kogito.jobs.service.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.eclipse.microprofile.reactive.streams.operators.ReactiveStreams;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;
import org.reactivestreams.Publisher;

/** The scheduling rules, on a repository in memory and timers that are only recorded. */
class BaseTimerJobSchedulerTest {

    private final Map<String, ScheduledJob> stored = new HashMap<>();

    private final Map<String, Long> timerDelays = new HashMap<>();

    private final List<Long> cancelledTimers = new ArrayList<>();

    private final BaseTimerJobScheduler scheduler = new BaseTimerJobScheduler() {

        @Override
        protected long doSchedule(ScheduledJob job, long delayMillis) {
            timerDelays.put(job.getId(), delayMillis);
            // The timer id is the job id's hashCode, so a test can predict which id doCancel
            // receives.
            return job.getId().hashCode();
        }

        @Override
        protected void doCancel(long timerId) {
            cancelledTimers.add(timerId);
        }
    };

    @BeforeEach
    void setUp() {
        scheduler.schedulerChunkInMinutes = 10;
        scheduler.backoffRetryMillis = 1000;
        scheduler.maxIntervalLimitToRetryMillis = 60_000;
        // findByStatusUntil throws, so these tests pass only if none of the calls they make reads
        // stored jobs by status.
        scheduler.jobRepository = new ReactiveJobRepository() {

            @Override
            public CompletionStage<ScheduledJob> save(ScheduledJob job) {
                stored.put(job.getId(), job);
                return CompletableFuture.completedFuture(job);
            }

            @Override
            public CompletionStage<ScheduledJob> get(String id) {
                return CompletableFuture.completedFuture(stored.get(id));
            }

            @Override
            public Publisher<ScheduledJob> findByStatusUntil(long until, JobStatus... status) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Test
    void onlyJobsDueWithinTheChunkGetATimer() {
        long now = System.currentTimeMillis();
        schedule("in-five-minutes", now + 5 * 60_000);
        // With a 10 minute chunk, a job 11 minutes away is saved as SCHEDULED but gets no timer.
        schedule("in-eleven-minutes", now + 11 * 60_000);
        // An overdue job gets a zero delay, not a negative one.
        schedule("overdue", now - 5000);

        long delay = timerDelays.get("in-five-minutes");
        // The delay is measured from a clock reading later than now, so it may be a little under
        // five minutes but never over; the 1 s window allows for that.
        assertTrue(delay > 5 * 60_000 - 1000 && delay <= 5 * 60_000, "delay " + delay);
        assertFalse(timerDelays.containsKey("in-eleven-minutes"));
        assertEquals(JobStatus.SCHEDULED, stored.get("in-eleven-minutes").getStatus());
        assertEquals(0, timerDelays.get("overdue"));

        // Moving the job past the chunk cancels its timer, whose id is the hashCode of
        // in-five-minutes.
        schedule("in-five-minutes", now + 11 * 60_000);
        assertEquals(List.of((long) "in-five-minutes".hashCode()), cancelledTimers);
        assertFalse(scheduler.isScheduled("in-five-minutes"));
    }

    @Test
    void failedExecutionIsRetriedAfterTheBackoffUntilTheLimitThenTheJobFails() {
        long now = System.currentTimeMillis();
        // An expiration 59 s ago is within the 60 s limit, while 61 s ago is past it.
        schedule("within-limit", now - 59_000);
        schedule("past-limit", now - 61_000);
        // Cleared so that the checks below see only delays set by the error handling.
        timerDelays.clear();

        scheduler.handleJobExecutionError(new JobExecutionResponse("within-limit", "500"));
        assertEquals(JobStatus.RETRY, stored.get("within-limit").getStatus());
        assertEquals(1, stored.get("within-limit").getRetries());
        // The retry timer uses the 1000 ms backoff as its delay.
        assertEquals(1000, timerDelays.get("within-limit"));
        assertTrue(scheduler.isScheduled("within-limit"));

        scheduler.handleJobExecutionError(new JobExecutionResponse("past-limit", "500"));
        assertEquals(JobStatus.FAILED, stored.get("past-limit").getStatus());
        assertFalse(timerDelays.containsKey("past-limit"));
        assertFalse(scheduler.isScheduled("past-limit"));

        scheduler.handleJobExecutionSuccess(new JobExecutionResponse("within-limit", "200"));
        assertEquals(JobStatus.EXECUTED, stored.get("within-limit").getStatus());
        assertFalse(scheduler.isScheduled("within-limit"));
    }

    @Test
    void cancelRemovesTheTimerAndMarksTheJobCancelled() throws Exception {
        schedule("cancelled", System.currentTimeMillis() + 60_000);

        assertEquals(JobStatus.CANCELED, scheduler.cancel("cancelled").toCompletableFuture().get().getStatus());
        assertEquals(List.of((long) "cancelled".hashCode()), cancelledTimers);
        assertFalse(scheduler.isScheduled("cancelled"));
        // An error reported after cancel must neither change the CANCELED status nor add a timer.
        scheduler.handleJobExecutionError(new JobExecutionResponse("cancelled", "500"));
        assertEquals(JobStatus.CANCELED, stored.get("cancelled").getStatus());
        assertFalse(scheduler.isScheduled("cancelled"));
        // Cancelling an unknown id completes with null.
        assertNull(scheduler.cancel("unknown").toCompletableFuture().get());
    }

    private void schedule(String id, long expirationTime) {
        ScheduledJob job = new ScheduledJob();
        job.setId(id);
        job.setExpirationTime(expirationTime);
        // The publisher is drained to a list and joined, so every save and timer is done before
        // the method returns.
        ReactiveStreams.fromPublisher(scheduler.schedule(job)).toList().run().toCompletableFuture().join();
    }
}
