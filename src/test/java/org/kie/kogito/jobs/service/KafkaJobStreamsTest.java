package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(Map.of("bootstrap.servers", "localhost:9092",
                "group.id", "status-events-test", "auto.offset.reset", "earliest"), new StringDeserializer(), new StringDeserializer())) {
            consumer.subscribe(List.of("kogito-jobs-events"));
            Program.send("POST", "/jobs", Program.job("published", System.currentTimeMillis() + 500, "/ok"));

            Program.await("the executed job on the topic", () -> {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(200))) {
                    JsonObject job = new JsonObject(record.value());
                    if ("published".equals(job.getString("id"))) {
                        published.add(job);
                    }
                }
                return !published.isEmpty() && "EXECUTED".equals(published.get(published.size() - 1).getString("status"));
            });
        }
        assertEquals(2, published.size(), published.toString());
        assertEquals("SCHEDULED", published.get(0).getString("status"));
        assertEquals(Program.getJob("published"), published.get(1));
    }
}
