/*
 * Casts the stored bean instance to KafkaJobStreams and the first argument to ScheduledJob, then
 * calls jobStatusChangeKafkaPublisher. Because that method returns nothing, invoke always hands
 * null back to the mediator.
 */
package org.kie.kogito.jobs.service.stream;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls KafkaJobStreams.jobStatusChangeKafkaPublisher for the mediator that SmallRyeReactiveMessagingProcessor$build27 configures.
 */
public class KafkaJobStreams_SmallryeMessagingInvoker_jobStatusChangeKafkaPublisher_b27ac488ba28c1680ee638686696146edbc2c858 implements Invoker {

    private final Object beanInstance;

    public KafkaJobStreams_SmallryeMessagingInvoker_jobStatusChangeKafkaPublisher_b27ac488ba28c1680ee638686696146edbc2c858(Object beanInstance) {
        this.beanInstance = beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        ((KafkaJobStreams) beanInstance).jobStatusChangeKafkaPublisher((org.kie.kogito.jobs.service.model.ScheduledJob) args[0]);
        return null;
    }
}
