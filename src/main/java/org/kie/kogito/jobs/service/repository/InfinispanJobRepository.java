/*
 * Stores jobs in a remote Infinispan cache as JSON strings and announces each stored job on the
 * job-status-change channel. init fetches the cache after the cache manager is injected, and every
 * method relies on it having run. Reads decode the JSON back into ScheduledJob, and the status
 * query scans every entry.
 */
package org.kie.kogito.jobs.service.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Singleton;

import io.vertx.core.json.Json;
import org.eclipse.microprofile.reactive.messaging.Channel;
import org.eclipse.microprofile.reactive.messaging.Emitter;
import org.eclipse.microprofile.reactive.messaging.OnOverflow;
import org.eclipse.microprofile.reactive.streams.operators.ReactiveStreams;
import org.infinispan.client.hotrod.RemoteCache;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.commons.util.CloseableIterator;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.reactivestreams.Publisher;

/**
 * Keeps the jobs in the Infinispan cache "jobs", each as its JSON under its id.
 */
@Singleton
public class InfinispanJobRepository implements ReactiveJobRepository {

    public static final String CACHE_NAME = "jobs";

    @Inject
    RemoteCacheManager remoteCacheManager;

    @Inject
    @Channel("job-status-change")
    @OnOverflow(value = OnOverflow.Strategy.BUFFER, bufferSize = 10000)
    Emitter<ScheduledJob> statusChangeEmitter;

    private RemoteCache<String, String> cache;

    @PostConstruct
    void init() {
        cache = remoteCacheManager.getCache(CACHE_NAME);
    }

    @Override
    public CompletionStage<ScheduledJob> save(ScheduledJob job) {
        // The job is emitted only after the put completes, and if the put fails the stage fails
        // and nothing is sent. The previous value is discarded, so saving an existing id
        // overwrites it.
        return cache.putAsync(job.getId(), Json.encode(job)).thenApply(previous -> {
            statusChangeEmitter.send(job);
            return job;
        });
    }

    @Override
    public CompletionStage<ScheduledJob> get(String id) {
        // An unknown id completes with null rather than failing.
        return cache.getAsync(id).thenApply(json -> json == null ? null : Json.decodeValue(json, ScheduledJob.class));
    }

    @Override
    public Publisher<ScheduledJob> findByStatusUntil(long until, JobStatus... status) {
        List<JobStatus> statuses = Arrays.asList(status);
        // Iterating the remote cache blocks, so it runs off the caller's thread.
        return ReactiveStreams.fromCompletionStage(CompletableFuture.supplyAsync(() -> {
            List<ScheduledJob> found = new ArrayList<>();
            // All matches are collected before any is published, and the iterator is closed even
            // when decoding an entry throws, which then fails the stream.
            try (CloseableIterator<String> values = cache.values().iterator()) {
                values.forEachRemaining(json -> {
                    ScheduledJob job = Json.decodeValue(json, ScheduledJob.class);
                    // The time bound is inclusive: with until 1000, a job due at 1000 matches and
                    // one due at 1001 does not. If no statuses are given, nothing matches.
                    if (job.getExpirationTime() <= until && statuses.contains(job.getStatus())) {
                        found.add(job);
                    }
                });
            }
            return found;
        })).flatMapIterable(jobs -> jobs).buildRs();
    }
}
