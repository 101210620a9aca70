/*
 * Casts the stored bean instance to JobStreams and the first argument to JobExecutionResponse,
 * then returns what jobErrorBroadcast returns. Further arguments are ignored, and another type
 * fails with ClassCastException.
 */
package org.kie.kogito.jobs.service.stream;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls JobStreams.jobErrorBroadcast for the mediator that SmallRyeReactiveMessagingProcessor$build27 configures.
 */
public class JobStreams_SmallryeMessagingInvoker_jobErrorBroadcast_ebb3ddf4caf6af184855657893eb5bc6f6099bc1 implements Invoker {

    private final Object beanInstance;

    public JobStreams_SmallryeMessagingInvoker_jobErrorBroadcast_ebb3ddf4caf6af184855657893eb5bc6f6099bc1(Object beanInstance) {
        this.beanInstance = beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        return ((JobStreams) beanInstance).jobErrorBroadcast((org.kie.kogito.jobs.service.model.JobExecutionResponse) args[0]);
    }
}
