/*
 * Every override, toString included, resolves the delegate again on each call instead of keeping
 * it. As a result, state such as the timers map and the configuration values lives only in the
 * context's instance, never in the proxy.
 */
package org.kie.kogito.jobs.service.scheduler.impl;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.concurrent.CompletionStage;

import javax.enterprise.context.ApplicationScoped;

import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.reactivestreams.Publisher;

/**
 * Client proxy of VertxJobScheduler: each call goes to the instance in the application context,
 * which is created on first use.
 */
public class VertxJobScheduler_ClientProxy extends VertxJobScheduler implements ClientProxy {

    private final VertxJobScheduler_Bean bean;

    public VertxJobScheduler_ClientProxy(VertxJobScheduler_Bean bean) {
        this.bean = bean;
    }

    /**
     * The ApplicationScoped context returns its existing instance, or creates one for this bean
     * with a fresh creational context.
     */
    private VertxJobScheduler arc$delegate() {
        return (VertxJobScheduler) Arc.container().getActiveContext(ApplicationScoped.class).get(bean,
                new CreationalContextImpl<>(bean));
    }

    @Override
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    @Override
    public InjectableBean<?> arc_bean() {
        return bean;
    }

    @Override
    public Publisher<ScheduledJob> schedule(ScheduledJob job) {
        return arc$delegate().schedule(job);
    }

    @Override
    public CompletionStage<ScheduledJob> cancel(String jobId) {
        return arc$delegate().cancel(jobId);
    }

    @Override
    public boolean isScheduled(String jobId) {
        // JobSchedulerManager calls isScheduled through this proxy, so the answer comes from the
        // delegate's timers map.
        return arc$delegate().isScheduled(jobId);
    }

    @Override
    public CompletionStage<ScheduledJob> jobSuccessProcessor(JobExecutionResponse response) {
        return arc$delegate().jobSuccessProcessor(response);
    }

    @Override
    public CompletionStage<ScheduledJob> jobErrorProcessor(JobExecutionResponse response) {
        return arc$delegate().jobErrorProcessor(response);
    }

    @Override
    public String toString() {
        return arc$delegate().toString();
    }
}
