/*
 * Describes JobResource to the container. create makes a new instance and fills its scheduler and
 * repository fields from the two providers given to the constructor. get asks the active Singleton
 * context for the instance, so one JobResource is shared by all requests and create runs only when
 * that context has none yet.
 */
package org.kie.kogito.jobs.service.resource;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;
import org.kie.kogito.jobs.service.scheduler.ReactiveJobScheduler;

/**
 * Bean definition for the JAX-RS resource JobResource, a singleton as resources without a scope
 * are. RESTEasy resolves it by its own class.
 */
public class JobResource_Bean implements InjectableBean, Supplier {

    /**
     * Yields the reference provider for the scheduler field, and is asked for it again on each
     * create.
     */
    private final Supplier schedulerProvider;

    /**
     * Yields the reference provider for the repository field, and is used the same way as the
     * scheduler provider.
     */
    private final Supplier repositoryProvider;

    private final Set types = Set.of(Object.class, JobResource.class);

    public JobResource_Bean(Supplier schedulerProvider, Supplier repositoryProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public String getIdentifier() {
        return "1d76c0185f8c917d7c55c3c8aa564e9ac384c723";
    }

    @Override
    public JobResource create(CreationalContext context) {
        JobResource result = new JobResource();
        try {
            Object dep = schedulerProvider.get();
            // Each dependency gets a child of the caller's creational context, so objects created
            // for it are tied to this JobResource instance.
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.scheduler = ((InjectableReferenceProvider<ReactiveJobScheduler<ScheduledJob>>) dep).get(childCtx);
        } catch (RuntimeException e) {
            // The failure is rethrown with the field's full type and name, so the cause names the
            // field that could not be filled. The repository is never injected once this throws.
            throw new RuntimeException("Error injecting " + "org.kie.kogito.jobs.service.scheduler.ReactiveJobScheduler<org.kie.kogito.jobs.service.model.ScheduledJob> org.kie.kogito.jobs.service.resource.JobResource.scheduler", e);
        }
        try {
            Object dep = repositoryProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.repository = ((InjectableReferenceProvider<ReactiveJobRepository>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting " + "org.kie.kogito.jobs.service.repository.ReactiveJobRepository org.kie.kogito.jobs.service.resource.JobResource.repository", e);
        }
        return result;
    }

    @Override
    public JobResource get(CreationalContext creationalContext) {
        // The Singleton context returns its existing instance, or builds one through create with
        // the fresh creational context passed here.
        return (JobResource) Arc.container().getActiveContext(Singleton.class).get(this, new CreationalContextImpl(this));
    }

    @Override
    public Class getBeanClass() {
        return JobResource.class;
    }

    @Override
    public Class getScope() {
        return Singleton.class;
    }

    @Override
    public Object get() {
        // The Supplier view returns this bean definition itself, not a JobResource.
        return this;
    }
}
