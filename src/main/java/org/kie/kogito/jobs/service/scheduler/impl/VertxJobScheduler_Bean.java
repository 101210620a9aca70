/*
 * Describes the application-scoped VertxJobScheduler bean to the ArC container and builds its
 * instances. The constructor wraps the three config-property suppliers in injection-point
 * metadata, keeps the Vert.x, executor and repository suppliers as passed, computes the bean's
 * type set including two parameterized interfaces, and creates one client proxy. create() pulls a
 * value from each supplier and writes it into a new VertxJobScheduler. It sets vertx directly and
 * writes the other five fields reflectively on BaseTimerJobScheduler. get(CreationalContext) hands
 * out that proxy and does not call create().
 */
package org.kie.kogito.jobs.service.scheduler.impl;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Reflections;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.literal.InjectLiteral;
import javax.enterprise.util.AnnotationLiteral;

public class VertxJobScheduler_Bean implements InjectableBean, Supplier {

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Object get() {
        // Returning this lets the bean serve as a supplier of itself wherever a Supplier of the
        // bean is expected.
        return this;
    }

    @Override
    public VertxJobScheduler create(CreationalContext context) {
        // Dependencies are resolved one after another, each in its own try block. The first
        // failure is rethrown with the target field in its message, and every field after it stays
        // unset.
        VertxJobScheduler result = new VertxJobScheduler();
        try {
            Object dep = vertxProvider.get();
            // A child creational context ties any dependent object the provider creates to this
            // scheduler instance and to the caller's context.
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            // Only vertx is assigned directly. Every other field is written reflectively through
            // the base class below.
            result.vertx = ((InjectableReferenceProvider<io.vertx.axle.core.Vertx>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "io.vertx.axle.core.Vertx org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler.vertx",
                    e);
        }
        try {
            Object dep = backoffProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            // writeField looks the field up on BaseTimerJobScheduler, the class that declares it,
            // not on VertxJobScheduler. The value is passed as a plain Object, and writeField is
            // what stores it into the field.
            Object val = ((InjectableReferenceProvider<Object>) dep).get(childCtx);
            Reflections.writeField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "backoffRetryMillis",
                result, val);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "long org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.backoffRetryMillis",
                    e);
        }
        try {
            Object dep = jobExecutorProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            // The executor and repository are written the same way onto the base class. Their
            // suppliers were stored as passed, without injection-point metadata.
            Object val = ((InjectableReferenceProvider<org.kie.kogito.jobs.service.executor.JobExecutor>) dep).get(childCtx);
            Reflections.writeField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "jobExecutor",
                result, val);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "org.kie.kogito.jobs.service.executor.JobExecutor org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.jobExecutor",
                    e);
        }
        try {
            Object dep = jobRepositoryProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            Object val = ((InjectableReferenceProvider<org.kie.kogito.jobs.service.repository.ReactiveJobRepository>) dep).get(childCtx);
            Reflections.writeField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "jobRepository",
                result, val);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "org.kie.kogito.jobs.service.repository.ReactiveJobRepository org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.jobRepository",
                    e);
        }
        try {
            Object dep = maxIntervalProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            Object val = ((InjectableReferenceProvider<Object>) dep).get(childCtx);
            // maxIntervalLimitToRetryMillis and schedulerChunkInMinutes, below, both come from
            // config suppliers that the constructor wrapped.
            Reflections.writeField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "maxIntervalLimitToRetryMillis", result, val);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "long org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.maxIntervalLimitToRetryMillis",
                    e);
        }
        try {
            Object dep = chunkProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            Object val = ((InjectableReferenceProvider<Object>) dep).get(childCtx);
            Reflections.writeField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "schedulerChunkInMinutes",
                result, val);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "long org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.schedulerChunkInMinutes",
                    e);
        }
        return result;
    }

    /**
     * Built once at the end of the constructor and returned by every get(CreationalContext) call,
     * so all callers of that method share one proxy object.
     */
    private final VertxJobScheduler_ClientProxy proxy;

    private final Supplier backoffProvider;

    private final Supplier vertxProvider;

    private final Supplier chunkProvider;

    private final Supplier maxIntervalProvider;

    private final Supplier jobRepositoryProvider;

    private final Supplier jobExecutorProvider;

    private final Set types;

    /**
     * The parameters arrive in a different order from the fields. Each one is matched by name in
     * the assignments below.
     */
    public VertxJobScheduler_Bean(Supplier vertxProvider,
            Supplier backoffProvider,
            Supplier jobExecutorProvider,
            Supplier jobRepositoryProvider,
            Supplier maxIntervalProvider,
            Supplier chunkProvider) {

        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();

            this.vertxProvider = vertxProvider;
            // For each config property, qualifiers holds the ConfigProperty literal keyed by the
            // property name. injectionQualifiers holds a separate, equal literal plus @Inject,
            // giving the full set of annotations on the field.
            HashSet qualifiers = new HashSet();
            AnnotationLiteral literal;
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.backoffRetryMillis");
            qualifiers.add(literal);
            HashSet injectionQualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.backoffRetryMillis");
            injectionQualifiers.add(literal);
            literal = InjectLiteral.INSTANCE;
            injectionQualifiers.add(literal);
            Type longType = long.class;
            // The Field is looked up on BaseTimerJobScheduler, which declares it, so the metadata
            // points to the same superclass field that create() later writes.
            Field field = Reflections.findField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "backoffRetryMillis");
            // The -1 marks a field injection point rather than a parameter position.
            CurrentInjectionPointProvider dp = new CurrentInjectionPointProvider(this,
                backoffProvider, longType, qualifiers, injectionQualifiers,
                field, -1);
            // FixedValueSupplier returns this one provider, which carries the metadata, on each
            // get(), so create() sees it instead of the raw supplier.
            this.backoffProvider = new FixedValueSupplier<Object>(dp);
            this.jobExecutorProvider = jobExecutorProvider;
            this.jobRepositoryProvider = jobRepositoryProvider;
            // The maximum retry interval and the chunk size repeat these steps with new sets, so
            // no qualifier set is shared between injection points.
            qualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.maxIntervalLimitToRetryMillis");
            qualifiers.add(literal);
            injectionQualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.maxIntervalLimitToRetryMillis");
            injectionQualifiers.add(literal);
            literal = InjectLiteral.INSTANCE;
            injectionQualifiers.add(literal);
            longType = long.class;
            field = Reflections.findField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "maxIntervalLimitToRetryMillis");
            dp = new CurrentInjectionPointProvider(this,
                maxIntervalProvider, longType, qualifiers,
                injectionQualifiers, field, -1);
            this.maxIntervalProvider = new FixedValueSupplier<Object>(dp);
            qualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.schedulerChunkInMinutes");
            qualifiers.add(literal);
            injectionQualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.schedulerChunkInMinutes");
            injectionQualifiers.add(literal);
            literal = InjectLiteral.INSTANCE;
            injectionQualifiers.add(literal);
            longType = long.class;
            field = Reflections.findField(org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler.class,
                "schedulerChunkInMinutes");
            dp = new CurrentInjectionPointProvider(this,
                chunkProvider, longType, qualifiers, injectionQualifiers,
                field, -1);
            this.chunkProvider = new FixedValueSupplier<Object>(dp);
            // The type set lets the container match injection points that ask for any of these
            // types, including the two generic interfaces with their exact type arguments.
            HashSet types = new HashSet();
            Type type;
            ParameterizedTypeImpl t;
            type = Class.forName("org.kie.kogito.jobs.service.model.ScheduledJob", true, cl);
            // Example: the type added here is ReactiveJobScheduler<ScheduledJob>. An injection
            // point asking for ReactiveJobScheduler with a different type argument would not match
            // it.
            t = new ParameterizedTypeImpl(
                Class.forName("org.kie.kogito.jobs.service.scheduler.ReactiveJobScheduler", true, cl),
                new Type[] { type });
            types.add(t);
            type = Class.forName("org.kie.kogito.jobs.service.model.ScheduledJob", true, cl);
            // type is reused: it first holds ScheduledJob, then Publisher<ScheduledJob>. type2
            // becomes CompletionStage<ScheduledJob>. Together they form
            // JobScheduler<Publisher<ScheduledJob>, CompletionStage<ScheduledJob>>.
            type = new ParameterizedTypeImpl(Class.forName("org.reactivestreams.Publisher", true, cl),
                new Type[] { type });
            Type type2;
            type2 = Class.forName("org.kie.kogito.jobs.service.model.ScheduledJob", true, cl);
            type2 = new ParameterizedTypeImpl(Class.forName("java.util.concurrent.CompletionStage", true, cl),
                new Type[] { type2 });
            t = new ParameterizedTypeImpl(
                Class.forName("org.kie.kogito.jobs.service.scheduler.JobScheduler", true, cl), new Type[] { type,
                    type2 });
            types.add(t);
            type = Class.forName("java.lang.Object", true, cl);
            types.add(type);
            type = Class.forName("org.kie.kogito.jobs.service.scheduler.BaseTimerJobScheduler", true, cl);
            types.add(type);
            type = Class.forName("org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler", true, cl);
            types.add(type);
            this.types = Collections.unmodifiableSet(types);
            // The proxy is created last and receives this bean, by which point every final field
            // has been assigned.
            this.proxy = new VertxJobScheduler_ClientProxy(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    @Override
    public Class getScope() {
        // ApplicationScoped means one contextual instance per application, and
        // get(CreationalContext) hands out the proxy instead of that instance.
        return javax.enterprise.context.ApplicationScoped.class;
    }

    @Override
    public Class getBeanClass() {
        return org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler.class;
    }

    @Override
    public String getIdentifier() {
        // The same constant is returned on every call, so the bean's identifier stays stable.
        return "ce21eb57e840adc8b89eeddeb337230f9b82353f";
    }

    @Override
    public org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler get(CreationalContext creationalContext) {
        // The argument is ignored. Every call returns the one proxy made in the constructor, and
        // create() is not invoked here.
        return proxy;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original Throwable, checked or not, propagates
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
