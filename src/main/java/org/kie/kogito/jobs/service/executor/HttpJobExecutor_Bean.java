/*
 * Tells the ArC container how to build HttpJobExecutor: its types, its singleton scope, a fixed
 * identifier and a create method. The constructor wraps the two emitter suppliers so that each
 * producer learns the channel and the field it serves. create builds the object, injects the
 * fields in a fixed order and then runs init. get(CreationalContext) goes through the singleton
 * context, which decides whether to build an instance or reuse one.
 */
package org.kie.kogito.jobs.service.executor;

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
import org.kie.kogito.jobs.service.model.JobExecutionResponse;

/**
 * Bean definition for HttpJobExecutor: field injection, then its @PostConstruct. Each emitter
 * comes from the channel producer, which reads the channel name from the injection point.
 */
public class HttpJobExecutor_Bean implements InjectableBean, Supplier {

    /**
     * Each supplier yields an InjectableReferenceProvider, and create calls get on it once for its
     * field.
     */
    private final Supplier vertxProvider;

    private final Supplier jobSuccessEmitterProvider;

    private final Supplier jobErrorEmitterProvider;

    /**
     * The types an injection point may ask for and still receive this bean, so a field of type
     * JobExecutor resolves here.
     */
    private final Set types = Set.of(Object.class, JobExecutor.class, HttpJobExecutor.class);

    /**
     * vertxProvider is kept as it is, and only the emitter suppliers are wrapped. Swapping the two
     * channel names here would send successes to job-error and errors to job-success.
     */
    public HttpJobExecutor_Bean(Supplier vertxProvider, Supplier jobSuccessEmitterProvider, Supplier jobErrorEmitterProvider) {
        this.vertxProvider = vertxProvider;
        this.jobSuccessEmitterProvider = emitter(jobSuccessEmitterProvider, "job-success", "jobSuccessEmitter");
        this.jobErrorEmitterProvider = emitter(jobErrorEmitterProvider, "job-error", "jobErrorEmitter");
    }

    /**
     * Wraps the producer in a CurrentInjectionPointProvider that carries the type
     * Emitter<JobExecutionResponse>, the Channel qualifier, the annotations (that qualifier plus
     * Inject) and the field. For example "job-error" with "jobErrorEmitter" describes the
     * jobErrorEmitter field. fieldName must name a declared field of HttpJobExecutor, because
     * Reflections.findField looks it up by name.
     */
    private Supplier emitter(Supplier producer, String channel, String fieldName) {
        Set qualifiers = Set.of(new Channel_Shared_AnnotationLiteral(channel));
        // Copied into a HashSet because the Set.of result cannot be changed and Inject has to be
        // added.
        Set annotations = new HashSet(qualifiers);
        annotations.add(InjectLiteral.INSTANCE);
        return new FixedValueSupplier<Object>(new CurrentInjectionPointProvider(this, producer,
                new ParameterizedTypeImpl(Emitter.class, JobExecutionResponse.class), qualifiers, annotations,
                Reflections.findField(HttpJobExecutor.class, fieldName), -1));
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    /**
     * Returns a fixed string, and changing it changes how this bean is identified.
     */
    @Override
    public String getIdentifier() {
        return "97cd8b11665c86d499e519852c1be14eed9428bd";
    }

    /**
     * Injects vertx, then jobSuccessEmitter, then jobErrorEmitter, each with a child of the given
     * creational context. The first failure stops creation with a RuntimeException that names the
     * field, and no later field is injected.
     */
    @Override
    public HttpJobExecutor create(CreationalContext context) {
        HttpJobExecutor result = new HttpJobExecutor();
        try {
            Object dep = vertxProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.vertx = ((InjectableReferenceProvider<io.vertx.core.Vertx>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting " + "io.vertx.core.Vertx org.kie.kogito.jobs.service.executor.HttpJobExecutor.vertx", e);
        }
        try {
            Object dep = jobSuccessEmitterProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.jobSuccessEmitter = ((InjectableReferenceProvider<Emitter>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting " + "org.eclipse.microprofile.reactive.messaging.Emitter<org.kie.kogito.jobs.service.model.JobExecutionResponse> org.kie.kogito.jobs.service.executor.HttpJobExecutor.jobSuccessEmitter", e);
        }
        try {
            Object dep = jobErrorEmitterProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.jobErrorEmitter = ((InjectableReferenceProvider<Emitter>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting " + "org.eclipse.microprofile.reactive.messaging.Emitter<org.kie.kogito.jobs.service.model.JobExecutionResponse> org.kie.kogito.jobs.service.executor.HttpJobExecutor.jobErrorEmitter", e);
        }
        // init must come last: it calls vertx.createHttpClient and would fail on a null vertx.
        result.init();
        return result;
    }

    /**
     * Ignores its argument and asks the singleton context, which returns the existing instance or
     * builds one through create.
     */
    @Override
    public HttpJobExecutor get(CreationalContext creationalContext) {
        return (HttpJobExecutor) Arc.container().getActiveContext(Singleton.class).get(this, new CreationalContextImpl(this));
    }

    @Override
    public Class getBeanClass() {
        return HttpJobExecutor.class;
    }

    @Override
    public Class getScope() {
        return Singleton.class;
    }

    /**
     * The bean serves as its own Supplier.
     */
    @Override
    public Object get() {
        return this;
    }
}
