/*
 * Shared fixture for the end-to-end tests. start launches the stub servers, a local HTTP server
 * that stamps each callback by path, and a Hot Rod client on the jobs cache with one job already
 * stored. It then runs the program in a daemon thread of this JVM and waits until it is ready. The
 * other methods build job JSON aimed at the callback server, send requests, read recorded calls
 * and cached entries, and poll conditions; job, calls and stored need start to have run first.
 */
package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.fail;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;
import io.quarkus.runner.GeneratedMain;
import io.vertx.core.json.JsonObject;
import org.infinispan.client.hotrod.RemoteCache;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.client.hotrod.configuration.ConfigurationBuilder;
import org.infinispan.client.hotrod.marshall.ProtoStreamMarshaller;
import org.kie.kogito.jobs.service.stubs.StubServers;

/**
 * The program, started once per JVM as its runner jar starts it (GeneratedMain), against the servers
 * from stubs/, with short retry settings; and a callback endpoint that records each call: paths
 * under /fail answer 500, the others 200.
 */
public final class Program {

    public static final String URL = "http://localhost:8080";

    /** Retries stop this long after a job's expiration time. */
    public static final long RETRY_LIMIT_MILLIS = 1500;

    /** Stored before the start, due now: the start must give it a timer. */
    public static final String STORED_BEFORE_START = "stored-before-start";

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /**
     * Keyed by callback path, such as /ok/due, each list holds call times in milliseconds in
     * arrival order. It is a copy-on-write list because the server thread appends while test
     * threads read.
     */
    private static final Map<String, List<Long>> CALLS = new ConcurrentHashMap<>();

    private static HttpServer callbacks;

    private static RemoteCache<String, String> jobsCache;

    public static synchronized void start() throws Exception {
        // A non-null callbacks marks the setup as done, so every test class can call start and
        // share one program; synchronized stops two callers from both starting it.
        if (callbacks != null) {
            return;
        }
        StubServers.start();
        // Port 0 lets the system pick a free port, which job() reads back for each callback URL.
        callbacks = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        callbacks.createContext("/", exchange -> {
            CALLS.computeIfAbsent(exchange.getRequestURI().getPath(), path -> new CopyOnWriteArrayList<>())
                    .add(System.currentTimeMillis());
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, -1);
            exchange.close();
        });
        callbacks.start();
        jobsCache = new RemoteCacheManager(new ConfigurationBuilder().addServer().host("localhost").port(StubServers.HOTROD_PORT)
                .marshaller(new ProtoStreamMarshaller()).build()).getCache("jobs");
        // The job is stored as SCHEDULED and due now before the program runs, so its execution
        // shows that the start picked up stored jobs.
        jobsCache.put(STORED_BEFORE_START, job(STORED_BEFORE_START, System.currentTimeMillis(), "/ok").put("status", "SCHEDULED")
                .put("retries", 0).encode());

        // Set before GeneratedMain runs, so the program reads a 300 ms backoff and the short retry
        // limit.
        System.setProperty("kogito.jobs-service.backoffRetryMillis", "300");
        System.setProperty("kogito.jobs-service.maxIntervalLimitToRetryMillis", String.valueOf(RETRY_LIMIT_MILLIS));
        Thread main = new Thread(() -> GeneratedMain.main(), "program");
        main.setDaemon(true);
        main.start();
        // Requests fail with exceptions until the program listens; await swallows them and keeps
        // polling.
        await("the program to start", () -> main.isAlive() && send("GET", "/health/ready", null).statusCode() == 200);
    }

    /** A job's JSON; its callback is the path under this test's callback endpoint. */
    public static JsonObject job(String id, long expirationTime, String callbackPath) {
        // For example, id due with path /ok gives a URL ending in /ok/due, which the recording
        // handler files under the key /ok/due.
        return new JsonObject().put("id", id).put("expirationTime", expirationTime)
                .put("callbackEndpoint", "http://localhost:" + callbacks.getAddress().getPort() + callbackPath + "/" + id);
    }

    /** The times at which a job's callback was called. */
    public static List<Long> calls(String callbackPath, String id) {
        return CALLS.getOrDefault(callbackPath + "/" + id, List.of());
    }

    /** What the Infinispan server holds for a job. */
    public static JsonObject stored(String id) {
        String json = jobsCache.get(id);
        return json == null ? null : new JsonObject(json);
    }

    public static HttpResponse<String> send(String method, String path, JsonObject body) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(URL + path)).header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.encode()));
        try {
            return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            // Wrapping the checked exception lets send be used in lambdas, and await treats the
            // wrapper as not ready yet.
            throw new IllegalStateException(e);
        }
    }

    public static JsonObject getJob(String id) {
        return new JsonObject(send("GET", "/jobs/" + id, null).body());
    }

    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // the program is not up yet
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt stops the wait and ends in the timeout failure, with the interrupt
                // flag restored.
                break;
            }
        }
        fail("timed out waiting for " + what);
    }
}
