/*
 * Checks that each of the three health paths answers 200 with status UP to a request carrying no
 * credentials, against the program that Program.start runs once per JVM.
 */
package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.List;

import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HealthTest {

    @BeforeAll
    static void start() throws Exception {
        Program.start();
    }

    @Test
    void healthAnswersUpToAnAnonymousRequest() {
        for (String path : List.of("/health", "/health/live", "/health/ready")) {
            HttpResponse<String> response = Program.send("GET", path, null);
            assertEquals(200, response.statusCode(), path);
            assertEquals("UP", new JsonObject(response.body()).getString("status"), path);
        }
    }
}
