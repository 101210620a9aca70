/*
 * Connects JobSchedulerManager's onStartup method to the container's StartupEvent. The constructor
 * keeps a supplier of the declaring bean and loads the observed event type. On each notification,
 * notify() gets the bean, obtains its contextual instance through a fresh creational context,
 * passes the event to onStartup, and then releases that context.
 */
package org.kie.kogito.jobs.service.scheduler;

import io.quarkus.arc.InjectableObserverMethod;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.runtime.StartupEvent;

import java.lang.reflect.Type;
import java.util.function.Supplier;

import javax.enterprise.context.spi.Contextual;
import javax.enterprise.inject.spi.EventContext;

public class JobSchedulerManager_Observer_onStartup_8d7b338c7415a5b0bcaaf3b82fd300311baae948 implements InjectableObserverMethod {

    @Override
    public Class getBeanClass() {
        return org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.class;
    }

    private final Supplier declaringProviderSupplier;

    private final Type observedType;

    public JobSchedulerManager_Observer_onStartup_8d7b338c7415a5b0bcaaf3b82fd300311baae948(Supplier declaringProviderSupplier) {

        try {
            this.declaringProviderSupplier = declaringProviderSupplier;
            // The event type is loaded with the context class loader. A missing class surfaces
            // through rethrow as the original checked exception.
            this.observedType = Class.forName("io.quarkus.runtime.StartupEvent", true,
                Thread.currentThread().getContextClassLoader());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    @Override
    public Type getObservedType() {
        return observedType;
    }

    @Override
    public void notify(EventContext evtCtx) {
        // The supplier yields the bean itself, which is both a Contextual and a reference
        // provider, so it can own the new context and also return the managed instance.
        Object instance = declaringProviderSupplier.get();
        CreationalContextImpl ctx = new CreationalContextImpl((Contextual) instance);
        ((org.kie.kogito.jobs.service.scheduler.JobSchedulerManager) ((InjectableReferenceProvider) instance)
            .get(ctx)).onStartup(((StartupEvent) evtCtx.getEvent()));
        ctx.release();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
