/*
 * Narrows the scheduler contract so that schedule returns a Publisher and cancel returns a
 * CompletionStage.
 */
package org.kie.kogito.jobs.service.scheduler;

import java.util.concurrent.CompletionStage;

import org.reactivestreams.Publisher;

public interface ReactiveJobScheduler<T> extends JobScheduler<Publisher<T>, CompletionStage<T>> {
}
