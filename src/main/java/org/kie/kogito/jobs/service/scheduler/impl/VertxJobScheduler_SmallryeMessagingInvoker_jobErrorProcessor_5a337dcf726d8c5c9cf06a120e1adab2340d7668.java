/*
 * Casts the stored bean instance to VertxJobScheduler and the first argument to
 * JobExecutionResponse, then returns the stage from jobErrorProcessor. Any further arguments are
 * ignored, and a value of another type fails with ClassCastException.
 */
package org.kie.kogito.jobs.service.scheduler.impl;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls VertxJobScheduler.jobErrorProcessor for the mediator that SmallRyeReactiveMessagingProcessor$build27 configures.
 */
public class VertxJobScheduler_SmallryeMessagingInvoker_jobErrorProcessor_5a337dcf726d8c5c9cf06a120e1adab2340d7668 implements Invoker {

    private final Object beanInstance;

    public VertxJobScheduler_SmallryeMessagingInvoker_jobErrorProcessor_5a337dcf726d8c5c9cf06a120e1adab2340d7668(Object beanInstance) {
        this.beanInstance = beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        return ((VertxJobScheduler) beanInstance).jobErrorProcessor((org.kie.kogito.jobs.service.model.JobExecutionResponse) args[0]);
    }
}
