package org.kie.kogito.jobs.service.executor;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Singleton;

import io.vertx.core.Vertx;
import io.vertx.core.http.HttpClient;
import io.vertx.core.http.HttpHeaders;
import io.vertx.core.json.Json;
import org.eclipse.microprofile.reactive.messaging.Channel;
import org.eclipse.microprofile.reactive.messaging.Emitter;
import org.eclipse.microprofile.reactive.messaging.OnOverflow;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.ScheduledJob;

/**
 * Executes a job by a POST of the job, as JSON, to its callback endpoint. A 2xx answer is a success;
 * any other answer, or no connection, is an error.
 */
@Singleton
public class HttpJobExecutor implements JobExecutor {

    @Inject
    Vertx vertx;

    @Inject
    @Channel("job-success")
    @OnOverflow(value = OnOverflow.Strategy.BUFFER, bufferSize = 10000)
    Emitter<JobExecutionResponse> jobSuccessEmitter;

    @Inject
    @Channel("job-error")
    @OnOverflow(value = OnOverflow.Strategy.BUFFER, bufferSize = 10000)
    Emitter<JobExecutionResponse> jobErrorEmitter;

    private HttpClient client;

    @PostConstruct
    void init() {
        client = vertx.createHttpClient();
    }

    @Override
    public void execute(ScheduledJob job) {
        try {
            client.postAbs(job.getCallbackEndpoint(), response -> {
                JobExecutionResponse outcome = new JobExecutionResponse(job.getId(), String.valueOf(response.statusCode()));
                (response.statusCode() / 100 == 2 ? jobSuccessEmitter : jobErrorEmitter).send(outcome);
            }).exceptionHandler(e -> jobErrorEmitter.send(new JobExecutionResponse(job.getId(), String.valueOf(e))))
                    .putHeader(HttpHeaders.CONTENT_TYPE, "application/json")
                    .end(Json.encode(job));
        } catch (RuntimeException e) {
            // A callback endpoint that is no absolute URL fails here, before any connection.
            jobErrorEmitter.send(new JobExecutionResponse(job.getId(), String.valueOf(e)));
        }
    }
}
