package org.kie.kogito.jobs.service.stream;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.vertx.core.json.Json;
import org.eclipse.microprofile.reactive.messaging.Channel;
import org.eclipse.microprofile.reactive.messaging.Emitter;
import org.eclipse.microprofile.reactive.messaging.Incoming;
import org.eclipse.microprofile.reactive.messaging.OnOverflow;
import org.kie.kogito.jobs.service.model.ScheduledJob;

/**
 * Publishes each status change of a job, as JSON, to Kafka (the channel's connector is set in
 * application.properties).
 */
@Singleton
public class KafkaJobStreams {

    @Inject
    @Channel("kogito-job-service-job-status-events")
    @OnOverflow(value = OnOverflow.Strategy.BUFFER, bufferSize = 10000)
    Emitter<String> statusEventsEmitter;

    @Incoming("job-status-change-events")
    public void jobStatusChangeKafkaPublisher(ScheduledJob job) {
        statusEventsEmitter.send(Json.encode(job));
    }
}
