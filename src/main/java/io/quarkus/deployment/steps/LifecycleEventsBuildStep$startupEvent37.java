/*
 * Fires the application's lifecycle events on the bean container stored under proxykey49 and ties
 * shutdown to the shared ShutdownContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class LifecycleEventsBuildStep$startupEvent37 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // proxykey49 is set by ArcProcessor$generateResources23, so this step has to run after it.
        objs[0] = new ArcRecorder();
        // Fires StartupEvent now and registers the ShutdownEvent as a shutdown task.
        ((ArcRecorder) objs[0]).handleLifecycleEvents(
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                (BeanContainer) context.getValue("proxykey49"));
    }
}
