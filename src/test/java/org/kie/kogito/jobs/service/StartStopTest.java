/*
 * Starts the program as a separate java process on the test class path with extra -D settings,
 * collecting its merged stdout and stderr through a daemon reader thread. It checks the startup
 * line, a CORS preflight answer and a clean stop on SIGTERM. It also checks the exit code and
 * message when a required setting is empty.
 */
package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.kie.kogito.jobs.service.stubs.StubServers;

/**
 * The program in a JVM of its own, as the README starts it. It runs after the other classes (the
 * run order is alphabetical), when no job of theirs is pending any more, since it loads the jobs
 * that they stored too.
 */
class StartStopTest {

    @Test
    void startsListeningWithCorsAndStopsCleanlyOnSigterm() throws Exception {
        StubServers.start();
        StringBuffer output = new StringBuffer();
        // Port 8089 keeps clear of the in-JVM program from Program, which listens on 8080.
        Process program = program(output, "-Dquarkus.http.port=8089", "-Dquarkus.http.cors=true");
        Program.await("the startup line", () -> output.toString().contains("Listening on: http://0.0.0.0:8089"));
        assertTrue(output.toString().contains("jobs-service 0.9.1 (powered by Quarkus 1.3.0.Final) started in"), output.toString());

        HttpResponse<String> preflight = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:8089/jobs"))
                .method("OPTIONS", HttpRequest.BodyPublishers.noBody()).header("Origin", "http://example.org")
                .header("Access-Control-Request-Method", "POST").build(), HttpResponse.BodyHandlers.ofString());
        // A preflight from another origin must have that origin echoed back.
        assertEquals("http://example.org", preflight.headers().firstValue("Access-Control-Allow-Origin").orElse(null));

        program.toHandle().destroy(); // SIGTERM; Process.destroy() would also close the output
        assertTrue(program.waitFor(30, TimeUnit.SECONDS));
        // The short sleep gives the reader thread time to append the last lines after the process
        // exits.
        Thread.sleep(200);
        assertTrue(output.toString().contains("Quarkus stopped in"), output.toString());
        assertFalse(output.toString().contains("Graceful shutdown failed"), output.toString());
    }

    @Test
    void missingRequiredKeyStopsTheStartWithTheConfigError() throws Exception {
        StringBuffer output = new StringBuffer();
        // An empty value leaves the long setting with no value, so the start must fail.
        Process program = program(output, "-Dkogito.jobs-service.backoffRetryMillis=");
        assertTrue(program.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, program.exitValue());
        Thread.sleep(200);
        assertTrue(output.toString().contains("No config value of type [long] exists for: kogito.jobs-service.backoffRetryMillis"),
                output.toString());
    }

    private static Process program(StringBuffer output, String... settings) throws Exception {
        // Uses the same java binary as the tests; the JBoss log manager is chosen by system
        // property on the command line, so it is in place before any logging starts.
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.util.logging.manager=org.jboss.logmanager.LogManager", "-cp", System.getProperty("surefire.test.class.path")));
        command.addAll(List.of(settings));
        command.add("io.quarkus.runner.GeneratedMain");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // StringBuffer is used because this thread appends while the test thread reads; the stream
        // ends when the process closes its output.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream())).lines()
                .forEach(line -> output.append(line).append('\n')));
        reader.setDaemon(true);
        reader.start();
        return process;
    }
}
