/*
 * Casts the stored bean instance to JobStreams and the first argument to JobExecutionResponse,
 * then returns what jobSuccessBroadcast returns. Further arguments are ignored, and another type
 * fails with ClassCastException.
 */
package org.kie.kogito.jobs.service.stream;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls JobStreams.jobSuccessBroadcast for the mediator that SmallRyeReactiveMessagingProcessor$build27 configures.
 */
public class JobStreams_SmallryeMessagingInvoker_jobSuccessBroadcast_113eeb1565107a02d9675b0171e3690d273e3b9a implements Invoker {

    private final Object beanInstance;

    public JobStreams_SmallryeMessagingInvoker_jobSuccessBroadcast_113eeb1565107a02d9675b0171e3690d273e3b9a(Object beanInstance) {
        this.beanInstance = beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        return ((JobStreams) beanInstance).jobSuccessBroadcast((org.kie.kogito.jobs.service.model.JobExecutionResponse) args[0]);
    }
}
