/*
 * Describes JobStreams to the container with the types Object and JobStreams and Singleton scope.
 * create builds an instance with no injected fields. get returns the one instance held by the
 * Singleton context, which calls create only when it has none.
 */
package org.kie.kogito.jobs.service.stream;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

/**
 * Bean definition for JobStreams; the messaging mediators find it by its identifier.
 */
public class JobStreams_Bean implements InjectableBean, Supplier {

    private final Set types = Set.of(Object.class, JobStreams.class);

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public String getIdentifier() {
        return "d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e";
    }

    @Override
    public JobStreams create(CreationalContext context) {
        return new JobStreams();
    }

    @Override
    public JobStreams get(CreationalContext creationalContext) {
        return (JobStreams) Arc.container().getActiveContext(Singleton.class).get(this, new CreationalContextImpl(this));
    }

    @Override
    public Class getBeanClass() {
        return JobStreams.class;
    }

    @Override
    public Class getScope() {
        return Singleton.class;
    }

    @Override
    public Object get() {
        // The Supplier view returns this bean definition itself, not a JobStreams.
        return this;
    }
}
