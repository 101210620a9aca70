/*
 * Casts the stored bean instance to VertxJobScheduler and the first argument to
 * JobExecutionResponse, then returns the stage from jobSuccessProcessor. Any further arguments are
 * ignored, and a value of another type fails with ClassCastException.
 */
package org.kie.kogito.jobs.service.scheduler.impl;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls VertxJobScheduler.jobSuccessProcessor for the mediator that SmallRyeReactiveMessagingProcessor$build27 configures.
 */
public class VertxJobScheduler_SmallryeMessagingInvoker_jobSuccessProcessor_354c957228210723dae57c7f3a2237fee1999d6b implements Invoker {

    private final Object beanInstance;

    public VertxJobScheduler_SmallryeMessagingInvoker_jobSuccessProcessor_354c957228210723dae57c7f3a2237fee1999d6b(Object beanInstance) {
        this.beanInstance = beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        return ((VertxJobScheduler) beanInstance).jobSuccessProcessor((org.kie.kogito.jobs.service.model.JobExecutionResponse) args[0]);
    }
}
