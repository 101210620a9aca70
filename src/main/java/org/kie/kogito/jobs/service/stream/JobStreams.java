/*
 * Each method returns its input unchanged, so every message moves from one channel to its -events
 * twin. The status-change and success outputs are broadcast to every subscriber.
 */
package org.kie.kogito.jobs.service.stream;

import javax.inject.Singleton;

import io.smallrye.reactive.messaging.annotations.Broadcast;
import org.eclipse.microprofile.reactive.messaging.Incoming;
import org.eclipse.microprofile.reactive.messaging.Outgoing;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.ScheduledJob;

/**
 * Passes what the emitters send on to the -events channels that the subscribers read.
 */
@Singleton
public class JobStreams {

    @Incoming("job-status-change")
    @Outgoing("job-status-change-events")
    @Broadcast
    public ScheduledJob jobStatusChangeBroadcast(ScheduledJob job) {
        return job;
    }

    @Incoming("job-success")
    @Outgoing("job-success-events")
    @Broadcast
    public JobExecutionResponse jobSuccessBroadcast(JobExecutionResponse response) {
        return response;
    }

    /**
     * This output has no Broadcast, so job-error-events feeds a single subscriber,
     * VertxJobScheduler.jobErrorProcessor.
     */
    @Incoming("job-error")
    @Outgoing("job-error-events")
    public JobExecutionResponse jobErrorBroadcast(JobExecutionResponse response) {
        return response;
    }
}
