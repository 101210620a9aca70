/*
 * Checks the OpenAPI document in both of its forms, YAML by default and JSON with format=json,
 * listing the job paths and their operations. It also checks that the UI page at /swagger-ui/
 * points at /swagger.
 */
package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OpenApiTest {

    @BeforeAll
    static void start() throws Exception {
        Program.start();
    }

    @Test
    void documentDescribesTheJobsResourceAndTheUiLoadsIt() {
        HttpResponse<String> yaml = Program.send("GET", "/swagger", null);
        assertEquals(200, yaml.statusCode());
        assertTrue(yaml.headers().firstValue("Content-Type").orElse("").startsWith("application/yaml"));
        assertTrue(yaml.body().contains("/jobs/{id}:"), yaml.body());

        HttpResponse<String> json = Program.send("GET", "/swagger?format=json", null);
        assertEquals(200, json.statusCode());
        JsonObject paths = new JsonObject(json.body()).getJsonObject("paths");
        assertTrue(paths.getJsonObject("/jobs").containsKey("post"));
        assertTrue(paths.getJsonObject("/jobs/{id}").containsKey("delete"));

        HttpResponse<String> ui = Program.send("GET", "/swagger-ui/", null);
        assertEquals(200, ui.statusCode());
        // The UI page must load the document from /swagger, the same path checked above as YAML.
        assertTrue(ui.body().contains("url: \"/swagger\""), ui.body());
    }
}
