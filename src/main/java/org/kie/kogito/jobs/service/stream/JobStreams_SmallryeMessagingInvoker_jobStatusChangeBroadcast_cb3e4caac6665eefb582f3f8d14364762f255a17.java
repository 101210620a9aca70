/*
 * Casts the stored bean instance to JobStreams and the first argument to ScheduledJob, then
 * returns what jobStatusChangeBroadcast returns, which is that same job. Further arguments are
 * ignored, and another type fails with ClassCastException.
 */
package org.kie.kogito.jobs.service.stream;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls JobStreams.jobStatusChangeBroadcast for the mediator that SmallRyeReactiveMessagingProcessor$build27 configures.
 */
public class JobStreams_SmallryeMessagingInvoker_jobStatusChangeBroadcast_cb3e4caac6665eefb582f3f8d14364762f255a17 implements Invoker {

    private final Object beanInstance;

    public JobStreams_SmallryeMessagingInvoker_jobStatusChangeBroadcast_cb3e4caac6665eefb582f3f8d14364762f255a17(Object beanInstance) {
        this.beanInstance = beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        return ((JobStreams) beanInstance).jobStatusChangeBroadcast((org.kie.kogito.jobs.service.model.ScheduledJob) args[0]);
    }
}
