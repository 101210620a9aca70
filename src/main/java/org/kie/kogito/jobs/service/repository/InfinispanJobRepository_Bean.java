/*
 * Tells the ArC container how to build the InfinispanJobRepository singleton: its bean types, its
 * scope, a fixed identifier and a create method. The constructor wraps the emitter supplier with
 * the job-status-change qualifier and the statusChangeEmitter field. create injects the cache
 * manager, then the emitter, and then calls init, while get(CreationalContext) defers to the
 * singleton context.
 */
package org.kie.kogito.jobs.service.repository;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Reflections;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.literal.InjectLiteral;
import javax.inject.Singleton;

import org.eclipse.microprofile.reactive.messaging.Channel_Shared_AnnotationLiteral;
import org.eclipse.microprofile.reactive.messaging.Emitter;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.kie.kogito.jobs.service.model.ScheduledJob;

/**
 * Bean definition for InfinispanJobRepository: field injection, then its @PostConstruct. The
 * emitter comes from the channel producer, which reads the channel name from the injection point.
 */
public class InfinispanJobRepository_Bean implements InjectableBean, Supplier {

    private final Supplier remoteCacheManagerProvider;

    private final Supplier statusChangeEmitterProvider;

    /**
     * The types an injection point may ask for and still receive this bean, ReactiveJobRepository
     * among them.
     */
    private final Set types = Set.of(Object.class, ReactiveJobRepository.class, InfinispanJobRepository.class);

    /**
     * The cache manager supplier is stored unchanged; only the emitter supplier needs injection
     * point metadata.
     */
    public InfinispanJobRepository_Bean(Supplier remoteCacheManagerProvider, Supplier statusChangeEmitterProvider) {
        this.remoteCacheManagerProvider = remoteCacheManagerProvider;
        // The annotations are the qualifier plus Inject, copied out of the immutable Set.of result
        // so that Inject can be added.
        Set qualifiers = Set.of(new Channel_Shared_AnnotationLiteral("job-status-change"));
        Set annotations = new HashSet(qualifiers);
        annotations.add(InjectLiteral.INSTANCE);
        // The field name must match InfinispanJobRepository's field, since it is looked up by
        // reflection. FixedValueSupplier hands out this one wrapped provider on every get.
        this.statusChangeEmitterProvider = new FixedValueSupplier<Object>(new CurrentInjectionPointProvider(this,
                statusChangeEmitterProvider, new ParameterizedTypeImpl(Emitter.class, ScheduledJob.class), qualifiers,
                annotations, Reflections.findField(InfinispanJobRepository.class, "statusChangeEmitter"), -1));
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public String getIdentifier() {
        return "d71201468a3ad3ac0e9c9a406455176316b028ad";
    }

    /**
     * Each field is injected with a child of the given creational context. A failure is rethrown
     * as a RuntimeException that names the field, and no later field is injected.
     */
    @Override
    public InfinispanJobRepository create(CreationalContext context) {
        InfinispanJobRepository result = new InfinispanJobRepository();
        try {
            Object dep = remoteCacheManagerProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.remoteCacheManager = ((InjectableReferenceProvider<RemoteCacheManager>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting " + "org.infinispan.client.hotrod.RemoteCacheManager org.kie.kogito.jobs.service.repository.InfinispanJobRepository.remoteCacheManager", e);
        }
        try {
            Object dep = statusChangeEmitterProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.statusChangeEmitter = ((InjectableReferenceProvider<Emitter>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting " + "org.eclipse.microprofile.reactive.messaging.Emitter<org.kie.kogito.jobs.service.model.ScheduledJob> org.kie.kogito.jobs.service.repository.InfinispanJobRepository.statusChangeEmitter", e);
        }
        // init must follow injection, because it calls getCache on remoteCacheManager, which is
        // null before the first block runs.
        result.init();
        return result;
    }

    /**
     * Ignores its argument and goes through the singleton context, which returns the existing
     * instance or builds one through create.
     */
    @Override
    public InfinispanJobRepository get(CreationalContext creationalContext) {
        return (InfinispanJobRepository) Arc.container().getActiveContext(Singleton.class).get(this, new CreationalContextImpl(this));
    }

    @Override
    public Class getBeanClass() {
        return InfinispanJobRepository.class;
    }

    @Override
    public Class getScope() {
        return Singleton.class;
    }

    /**
     * The bean serves as its own Supplier by returning itself.
     */
    @Override
    public Object get() {
        return this;
    }
}
