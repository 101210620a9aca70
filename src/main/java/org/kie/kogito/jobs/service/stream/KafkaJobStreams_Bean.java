/*
 * Describes KafkaJobStreams to the container. The constructor wraps the given emitter provider
 * once, so that each lookup carries a description of the statusEventsEmitter field. create then
 * uses that wrapped provider to fill the field. get serves the one instance kept in the Singleton
 * context.
 */
package org.kie.kogito.jobs.service.stream;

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

/**
 * Bean definition for KafkaJobStreams; the messaging mediators find it by its identifier. The
 * emitter comes from the channel producer, which reads the channel name from the injection point.
 */
public class KafkaJobStreams_Bean implements InjectableBean, Supplier {

    /**
     * Holds the wrapped provider rather than the one passed in, so the injection-point description
     * reaches the emitter producer.
     */
    private final Supplier statusEventsEmitterProvider;

    private final Set types = Set.of(Object.class, KafkaJobStreams.class);

    public KafkaJobStreams_Bean(Supplier statusEventsEmitterProvider) {
        // The qualifier carries the channel name, and the producer reads it from the injection
        // point to pick the channel. It has to match the @Channel value on the field.
        Set qualifiers = Set.of(new Channel_Shared_AnnotationLiteral("kogito-job-service-job-status-events"));
        Set annotations = new HashSet(qualifiers);
        // The annotations of the point are its qualifier plus @Inject, as declared on the field.
        annotations.add(InjectLiteral.INSTANCE);
        // FixedValueSupplier hands out the same CurrentInjectionPointProvider on every get, built
        // here with the Emitter<String> type, the qualifiers and the field found by reflection.
        this.statusEventsEmitterProvider = new FixedValueSupplier<Object>(new CurrentInjectionPointProvider(this,
                statusEventsEmitterProvider, new ParameterizedTypeImpl(Emitter.class, String.class), qualifiers,
                annotations, Reflections.findField(KafkaJobStreams.class, "statusEventsEmitter"), -1));
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public String getIdentifier() {
        return "a9ddeb088941fd99fb7ef1dd29197f81590b29c7";
    }

    @Override
    public KafkaJobStreams create(CreationalContext context) {
        KafkaJobStreams result = new KafkaJobStreams();
        try {
            Object dep = statusEventsEmitterProvider.get();
            // The child creational context ties whatever the producer creates for the emitter to
            // this KafkaJobStreams instance.
            CreationalContextImpl childCtx = CreationalContextImpl.child((InjectableReferenceProvider) dep, context);
            result.statusEventsEmitter = ((InjectableReferenceProvider<Emitter>) dep).get(childCtx);
        } catch (RuntimeException e) {
            // A failure to obtain the emitter is rethrown with the field's full type and name, so
            // the cause names the field.
            throw new RuntimeException("Error injecting " + "org.eclipse.microprofile.reactive.messaging.Emitter<java.lang.String> org.kie.kogito.jobs.service.stream.KafkaJobStreams.statusEventsEmitter", e);
        }
        return result;
    }

    @Override
    public KafkaJobStreams get(CreationalContext creationalContext) {
        return (KafkaJobStreams) Arc.container().getActiveContext(Singleton.class).get(this, new CreationalContextImpl(this));
    }

    @Override
    public Class getBeanClass() {
        return KafkaJobStreams.class;
    }

    @Override
    public Class getScope() {
        return Singleton.class;
    }

    @Override
    public Object get() {
        // The Supplier view returns this bean definition itself.
        return this;
    }
}
