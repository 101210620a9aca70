/*
 * Reads the topic kogito-jobs-events with a plain Kafka consumer on the broker from StubServers.
 * It checks that the program publishes one JSON message per status change of a job, equal to what
 * GET returns, also when many jobs are posted concurrently. Each consumer uses its own group and
 * reads from the earliest offset, so messages sent before it joined are still seen.
 */
package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KafkaJobStreamsTest {

    @BeforeAll
    static void start() throws Exception {
        Program.start();
    }

    @Test
    void everyStatusChangeOfAJobIsPublishedAsJson() {
        List<JsonObject> published = new ArrayList<>();
        // The consumer is subscribed before the job is posted, and with auto.offset.reset earliest
        // the SCHEDULED message is read even if the group's assignment completes later.
        try (KafkaConsumer<String, String> consumer = consumer("status-events-test")) {
            consumer.subscribe(List.of("kogito-jobs-events"));
            Program.send("POST", "/jobs", Program.job("published", System.currentTimeMillis() + 500, "/ok"));

            // Each poll waits up to 200 ms and keeps only this job's messages, so one run of the
            // condition may add none; await reruns it every 100 ms for up to 30 s.
            Program.await("the executed job on the topic", () -> {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(200))) {
                    JsonObject job = new JsonObject(record.value());
                    if ("published".equals(job.getString("id"))) {
                        published.add(job);
                    }
                }
                // Stops at the first EXECUTED message, so later messages are not counted.
                return !published.isEmpty() && "EXECUTED".equals(published.get(published.size() - 1).getString("status"));
            });
        }
        // Exactly two messages, SCHEDULED then EXECUTED, and the last must equal the job as GET
        // now shows it.
        assertEquals(2, published.size(), published.toString());
        assertEquals("SCHEDULED", published.get(0).getString("status"));
        assertEquals(Program.getJob("published"), published.get(1));
    }

    @Test
    void statusChangesOfJobsScheduledAtOnceAreAllPublished() {
        long inAnHour = System.currentTimeMillis() + 3_600_000;
        List<String> ids = IntStream.range(0, 20).mapToObj(i -> "at-once-" + i).collect(Collectors.toList());
        // One thread per job, so all 20 POSTs run at the same time; join waits until every one has
        // returned.
        ExecutorService clients = Executors.newFixedThreadPool(ids.size());
        CompletableFuture.allOf(ids.stream().map(id -> CompletableFuture.runAsync(
                () -> Program.send("POST", "/jobs", Program.job(id, inAnHour, "/ok")), clients)).toArray(CompletableFuture[]::new)).join();
        clients.shutdown();

        // Ids are struck off as their messages arrive, and remove ignores duplicates and other
        // tests' jobs.
        Set<String> unpublished = new HashSet<>(ids);
        try (KafkaConsumer<String, String> consumer = consumer("status-events-at-once-test")) {
            consumer.subscribe(List.of("kogito-jobs-events"));
            Program.await("every job scheduled at once on the topic", () -> {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(200))) {
                    unpublished.remove(new JsonObject(record.value()).getString("id"));
                }
                return unpublished.isEmpty();
            });
        }
    }

    private static KafkaConsumer<String, String> consumer(String group) {
        return new KafkaConsumer<>(Map.of("bootstrap.servers", "localhost:9092", "group.id", group, "auto.offset.reset", "earliest"),
                new StringDeserializer(), new StringDeserializer());
    }
}
