/*
 * Checks the REST resource against the Infinispan store. Each POSTed job comes back SCHEDULED, and
 * both the GET answer and the cache entry read through Program.stored must equal the POST answer
 * field for field. A DELETE marks only its own job CANCELED, and unknown ids give 404.
 */
package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JobResourceTest {

    @BeforeAll
    static void start() throws Exception {
        Program.start();
    }

    @Test
    void jobsAreScheduledReadAndCancelledAsInfinispanHoldsThem() {
        // An hour ahead keeps both jobs from executing while the test runs.
        long inAnHour = System.currentTimeMillis() + 3_600_000;
        for (String id : new String[] { "rest-1", "rest-2" }) {
            HttpResponse<String> created = Program.send("POST", "/jobs", Program.job(id, inAnHour, "/ok"));
            assertEquals(200, created.statusCode());
            JsonObject job = new JsonObject(created.body());
            assertEquals("SCHEDULED", job.getString("status"));
            assertEquals(inAnHour, job.getLong("expirationTime"));
            assertEquals(job, Program.getJob(id));
            assertEquals(job, Program.stored(id));
        }

        HttpResponse<String> cancelled = Program.send("DELETE", "/jobs/rest-2", null);
        assertEquals(200, cancelled.statusCode());
        assertEquals("CANCELED", new JsonObject(cancelled.body()).getString("status"));
        // Cancelling keeps the entry in the cache with the new status, rather than removing it.
        assertEquals("CANCELED", Program.stored("rest-2").getString("status"));
        assertEquals("SCHEDULED", Program.getJob("rest-1").getString("status"));

        assertEquals(404, Program.send("GET", "/jobs/unknown", null).statusCode());
        assertEquals(404, Program.send("DELETE", "/jobs/unknown", null).statusCode());
    }
}
