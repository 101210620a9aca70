/*
 * Runs jobs end to end through the program started by Program.start: each test posts or finds a
 * job, polls its status until EXECUTED or FAILED, then checks the times that Program's callback
 * endpoint recorded for it.
 */
package org.kie.kogito.jobs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExecutionTest {

    @BeforeAll
    static void start() throws Exception {
        Program.start();
    }

    @Test
    void dueJobIsCalledOnceAtItsTimeAndBecomesExecuted() throws Exception {
        long dueAt = System.currentTimeMillis() + 1000;
        Program.send("POST", "/jobs", Program.job("due", dueAt, "/ok"));

        Program.await("the job to be executed", () -> "EXECUTED".equals(Program.getJob("due").getString("status")));
        // Waits half a second more, so that a second, unwanted call would be recorded before the
        // count is taken.
        Thread.sleep(500);
        List<Long> calls = Program.calls("/ok", "due");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0) >= dueAt - 10, "called before its time");
    }

    @Test
    void failingCallbackIsRetriedAfterTheBackoffUntilTheLimitThenTheJobFails() {
        long dueAt = System.currentTimeMillis() + 500;
        Program.send("POST", "/jobs", Program.job("failing", dueAt, "/fail"));

        Program.await("the job to fail", () -> "FAILED".equals(Program.getJob("failing").getString("status")));
        List<Long> calls = Program.calls("/fail", "failing");
        assertTrue(calls.size() >= 3, "retried " + calls);
        for (int i = 1; i < calls.size(); i++) {
            // Program sets a 300 ms backoff, and gaps of at least 290 ms leave 10 ms for timer
            // jitter.
            assertTrue(calls.get(i) - calls.get(i - 1) >= 290, "retried before the backoff " + calls);
        }
        // Only the next-to-last call is bounded, so the final attempt may land past dueAt plus the
        // 1500 ms limit.
        assertTrue(calls.get(calls.size() - 2) < dueAt + Program.RETRY_LIMIT_MILLIS, "retried past the limit " + calls);
        JsonObject job = Program.getJob("failing");
        // The first call is not a retry, so four calls must give retries 3.
        assertEquals(calls.size() - 1, job.getInteger("retries"));
    }

    @Test
    void storedJobDueWithinTheChunkGetsItsTimerAtTheStart() {
        Program.await("the stored job to be executed",
                () -> "EXECUTED".equals(Program.getJob(Program.STORED_BEFORE_START).getString("status")));
        assertEquals(1, Program.calls("/ok", Program.STORED_BEFORE_START).size());
    }
}
