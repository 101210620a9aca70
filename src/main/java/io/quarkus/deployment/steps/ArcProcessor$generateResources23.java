/*
 * Creates the ArC container and stores it under proxykey48. It then initializes the bean container
 * from that container, the listener list and an empty set, and stores the result under proxykey49,
 * where the startup-event step reads it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ArcProcessor$generateResources23 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        // Three slots: the recorder, the listener list and the removed-types set.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        try {
            objs[0] = new ArcRecorder();
            ArcRecorder recorder = (ArcRecorder) objs[0];

            ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
            // The container gets the shared ShutdownContext, so its shutdown is registered with
            // the rest of the application's.
            context.putValue("proxykey48", recorder.getContainer(shutdownContext));

            // The only listener is the Infinispan one from InfinispanClientProcessor$build20.
            List listeners = new ArrayList();
            // The value under proxykey46 must already be stored, so the Infinispan build step has
            // to run before this one.
            listeners.add(context.getValue("proxykey46"));
            objs[1] = listeners;
            // Removed bean types only feed a warning on failed lookups; none are recorded.
            objs[2] = new HashSet();

            // The container is read back from proxykey48 rather than from a local variable.
            context.putValue("proxykey49", recorder.initBeanContainer((ArcContainer) context.getValue("proxykey48"),
                    (List) objs[1], (Collection) objs[2]));
        } catch (Exception e) {
            // Any checked exception is wrapped, so a failure here stops the start.
            throw new RuntimeException(e);
        }
    }
}
