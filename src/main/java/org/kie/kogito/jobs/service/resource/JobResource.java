/*
 * Serves jobs over HTTP under /jobs as JSON. POST hands the job to the scheduler and answers with
 * the first job that the scheduler's publisher emits. GET reads the job from the repository, and
 * DELETE cancels it through the scheduler. Both GET and DELETE turn the resulting job into a
 * response through found.
 */
package org.kie.kogito.jobs.service.resource;

import java.util.concurrent.CompletionStage;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.eclipse.microprofile.reactive.streams.operators.ReactiveStreams;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;
import org.kie.kogito.jobs.service.scheduler.ReactiveJobScheduler;

@Path("/jobs")
@Produces(MediaType.APPLICATION_JSON)
public class JobResource {

    @Inject
    ReactiveJobScheduler<ScheduledJob> scheduler;

    @Inject
    ReactiveJobRepository repository;

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public CompletionStage<ScheduledJob> create(ScheduledJob job) {
        // findFirst yields an Optional, and get() on it throws when the publisher completes
        // without emitting, which makes the returned stage complete exceptionally.
        return ReactiveStreams.fromPublisher(scheduler.schedule(job)).findFirst().run().thenApply(scheduled -> scheduled.get());
    }

    @GET
    @Path("{id}")
    public CompletionStage<Response> get(@PathParam("id") String id) {
        return repository.get(id).thenApply(JobResource::found);
    }

    @DELETE
    @Path("{id}")
    public CompletionStage<Response> cancel(@PathParam("id") String id) {
        // BaseTimerJobScheduler.cancel completes with null when the repository has no job with
        // that id, so an unknown id answers 404 here.
        return scheduler.cancel(id).thenApply(JobResource::found);
    }

    /**
     * A null job maps to 404 and any other job to 200 with the job as body.
     */
    private static Response found(ScheduledJob job) {
        return job == null ? Response.status(Response.Status.NOT_FOUND).build() : Response.ok(job).build();
    }
}
