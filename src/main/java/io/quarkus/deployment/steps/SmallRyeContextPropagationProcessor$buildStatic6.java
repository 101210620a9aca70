/*
 * Hands the context propagation recorder its thread context providers and its context manager
 * extensions at static init. It builds two lists of new instances, with the ArC and RESTEasy
 * providers in one and the Mutiny and RxJava2 extensions in the other, and passes them to
 * configureStaticInit. It reads and writes no startup context values.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.context.ArcContextProvider;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.smallrye.context.propagators.rxjava2.RxJava2ContextPropagator;
import io.smallrye.mutiny.context.MutinyContextManagerExtension;

import java.util.ArrayList;
import java.util.List;

import org.jboss.resteasy.context.ResteasyContextProvider;

public class SmallRyeContextPropagationProcessor$buildStatic6 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        // Slot 0 holds the recorder, slot 1 the providers and slot 2 the extensions.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // The META-INF/services entries for ThreadContextProvider and ContextManagerExtension on
        // the classpath, each instantiated once.
        List providers = new ArrayList();
        providers.add(new ArcContextProvider());
        providers.add(new ResteasyContextProvider());
        objs[1] = providers;

        List extensions = new ArrayList();
        extensions.add(new MutinyContextManagerExtension());
        extensions.add(new RxJava2ContextPropagator());
        objs[2] = extensions;

        objs[0] = new SmallRyeContextPropagationRecorder();
        ((SmallRyeContextPropagationRecorder) objs[0]).configureStaticInit((List) objs[1], (List) objs[2]);
    }
}
