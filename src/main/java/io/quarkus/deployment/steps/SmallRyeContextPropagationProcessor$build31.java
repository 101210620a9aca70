/*
 * Completes context propagation at runtime by passing the bean container from proxykey49 and the
 * executor from proxykey29 to SmallRyeContextPropagationRecorder.configureRuntime.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build31 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // The cast below requires the object under proxykey29 to be an ExecutorService, while
        // boot34 needs only an Executor from the same key.
        objs[0] = new SmallRyeContextPropagationRecorder();
        // Finishes the manager that buildStatic6 began, with the executor from proxykey29.
        ((SmallRyeContextPropagationRecorder) objs[0]).configureRuntime((BeanContainer) context.getValue("proxykey49"),
                (ExecutorService) context.getValue("proxykey29"));
    }
}
