/*
 * Describes the singleton JobSchedulerManager bean to the ArC container and builds its instances.
 * The constructor wraps the two config-property suppliers in injection-point metadata, keeps the
 * repository, scheduler and Vert.x suppliers as passed, and fixes the bean's type set. create()
 * later pulls one value from each supplier and writes it into a new JobSchedulerManager, field by
 * field. get(CreationalContext) does not call create() itself; it asks the active Singleton
 * context, which runs create() only when no instance exists yet. get() returns the bean itself, so
 * the bean can be handed out wherever a Supplier of it is expected.
 */
package org.kie.kogito.jobs.service.scheduler;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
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
import javax.inject.Singleton;

public class JobSchedulerManager_Bean implements InjectableBean, Supplier {

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public String getIdentifier() {
        // Returns the same constant on every call, so the bean's identifier stays stable for its
        // whole life.
        return "bbe6858f8fbee60f82c440e5852c37e9f634a388";
    }

    @Override
    public JobSchedulerManager create(CreationalContext context) {
        // The instance is built with its no-argument constructor and then filled in. Each of the
        // five dependencies is resolved in its own try block, so a failure names the exact field
        // it was meant for. Fields after the failing one stay unset, and the half-built object is
        // dropped.
        JobSchedulerManager result = new JobSchedulerManager();
        try {
            // Every dependency follows the same steps: take the provider from its supplier, open a
            // child creational context under the caller's context so any dependent object it
            // creates is tied to this instance, then ask the provider for the value.
            Object dep = loadIntervalProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            // The config value comes back as Object. The Long cast throws ClassCastException if
            // the value has another type, and the catch below wraps that with the field name.
            result.loadJobIntervalInMinutes = (Long) ((InjectableReferenceProvider<Object>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "long org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.loadJobIntervalInMinutes",
                    e);
        }
        try {
            Object dep = repositoryProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            // The field is assigned directly, without reflection, because this class sits in the
            // same package as JobSchedulerManager.
            result.repository = ((InjectableReferenceProvider<org.kie.kogito.jobs.service.repository.ReactiveJobRepository>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "org.kie.kogito.jobs.service.repository.ReactiveJobRepository org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.repository",
                    e);
        }
        try {
            Object dep = schedulerProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.scheduler = ((InjectableReferenceProvider<org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.scheduler",
                    e);
        }
        try {
            Object dep = chunkProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.schedulerChunkInMinutes = (Long) ((InjectableReferenceProvider<Object>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "long org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.schedulerChunkInMinutes",
                    e);
        }
        try {
            Object dep = vertxProvider.get();
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.vertx = ((InjectableReferenceProvider<io.vertx.axle.core.Vertx>) dep).get(childCtx);
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting " + "io.vertx.axle.core.Vertx org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.vertx",
                    e);
        }
        return result;
    }

    @Override
    public Class getBeanClass() {
        return org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.class;
    }

    @Override
    public Class getScope() {
        return javax.inject.Singleton.class;
    }

    private final Supplier loadIntervalProvider;

    private final Supplier repositoryProvider;

    private final Supplier schedulerProvider;

    private final Supplier chunkProvider;

    private final Supplier vertxProvider;

    private final Set types;

    public JobSchedulerManager_Bean(Supplier loadIntervalProvider, Supplier repositoryProvider, Supplier schedulerProvider, Supplier chunkProvider, Supplier vertxProvider) {

        try {
            // The context class loader resolves the bean types below. Class.forName can throw a
            // checked exception, which the catch passes on unchanged through rethrow.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();

            // qualifiers holds the ConfigProperty literal used to match the value, keyed by the
            // property name. injectionQualifiers holds a separate, equal literal plus @Inject, so
            // it describes every annotation on the field.
            HashSet qualifiers = new HashSet();
            AnnotationLiteral literal;
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.loadJobIntervalInMinutes");
            qualifiers.add(literal);
            HashSet injectionQualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.loadJobIntervalInMinutes");
            injectionQualifiers.add(literal);
            literal = InjectLiteral.INSTANCE;
            injectionQualifiers.add(literal);
            Type longType = long.class;
            Field field = Reflections.findField(org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.class,
                "loadJobIntervalInMinutes");
            // The raw supplier is wrapped with metadata for this injection point: the owning bean,
            // type long, both qualifier sets, the target field, and -1 as the position because
            // this is a field, not a parameter.
            CurrentInjectionPointProvider dp = new CurrentInjectionPointProvider(this,
                loadIntervalProvider, longType, qualifiers,
                injectionQualifiers, field, -1);
            // FixedValueSupplier hands back this same wrapping provider on each call, so create()
            // always sees the provider that carries the metadata, not the raw one.
            this.loadIntervalProvider = new FixedValueSupplier<Object>(dp);
            // The repository, scheduler and Vert.x suppliers carry no injection-point metadata and
            // are stored as passed.
            this.repositoryProvider = repositoryProvider;
            this.schedulerProvider = schedulerProvider;
            // The chunk-size property repeats the same steps with fresh sets, so the two injection
            // points share no mutable state.
            qualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.schedulerChunkInMinutes");
            qualifiers.add(literal);
            injectionQualifiers = new HashSet();
            literal = new org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.jobs-service.schedulerChunkInMinutes");
            injectionQualifiers.add(literal);
            literal = InjectLiteral.INSTANCE;
            injectionQualifiers.add(literal);
            longType = long.class;
            field = Reflections.findField(org.kie.kogito.jobs.service.scheduler.JobSchedulerManager.class,
                "schedulerChunkInMinutes");
            dp = new CurrentInjectionPointProvider(this,
                chunkProvider, longType, qualifiers, injectionQualifiers,
                field, -1);
            this.chunkProvider = new FixedValueSupplier<Object>(dp);
            this.vertxProvider = vertxProvider;
            // The bean types are exactly Object and JobSchedulerManager. The set is made
            // unmodifiable because getTypes() returns it directly to callers.
            HashSet types = new HashSet();
            Type type;
            type = Class.forName("java.lang.Object", true, cl);
            types.add(type);
            type = Class.forName("org.kie.kogito.jobs.service.scheduler.JobSchedulerManager", true,
                cl);
            types.add(type);
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    @Override
    public org.kie.kogito.jobs.service.scheduler.JobSchedulerManager get(CreationalContext creationalContext) {
        ArcContainer container = Arc.container();
        // The passed context is not used. A new context owned by this bean goes to the Singleton
        // context, which runs create() with it only when no instance exists, so repeated calls
        // return the same JobSchedulerManager.
        CreationalContextImpl ctx = new CreationalContextImpl(this);
        return ((org.kie.kogito.jobs.service.scheduler.JobSchedulerManager) container.getActiveContext(Singleton.class)
            .get(this, ctx));
    }

    @Override
    public Object get() {
        // Returning this lets the bean be passed wherever a Supplier of the bean is expected, for
        // example a supplier like the one the startup observer takes and casts back to a bean.
        return this;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so any Throwable, checked or not, leaves unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
