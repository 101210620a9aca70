package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.enterprise.context.Dependent;
import javax.enterprise.context.spi.CreationalContext;

/**
 * A bean of a library class (or of a library producer method). ArC's build gives each of these a
 * generated class of its own; here one class serves them all: identifier, scope, types,
 * qualifiers, a creation function and, for a producer, the bean that declares it.
 */
public class LibraryBean<T> implements InjectableBean<T>, Supplier<InjectableReferenceProvider<T>> {

    private final String identifier;

    private final Class<?> beanClass;

    private final Class<? extends Annotation> scope;

    private final InjectableBean<?> declaringBean;

    private final Set<Annotation> qualifiers;

    private final Set<Type> types;

    private final Function<CreationalContext<T>, T> creator;

    private Consumer<T> preDestroy = instance -> {
    };

    public LibraryBean(String identifier, Class<?> beanClass, Class<? extends Annotation> scope, InjectableBean<?> declaringBean,
            Set<Annotation> qualifiers, Function<CreationalContext<T>, T> creator, Type... types) {
        this.identifier = identifier;
        this.beanClass = beanClass;
        this.scope = scope;
        this.declaringBean = declaringBean;
        this.qualifiers = qualifiers;
        this.creator = creator;
        this.types = Set.of(types);
    }

    /** The bean's @PreDestroy, run when its context destroys the instance. */
    public LibraryBean<T> onDestroy(Consumer<T> preDestroy) {
        this.preDestroy = preDestroy;
        return this;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return scope;
    }

    @Override
    public InjectableBean<?> getDeclaringBean() {
        return declaringBean;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public T create(CreationalContext<T> creationalContext) {
        return creator.apply(creationalContext);
    }

    @Override
    public void destroy(T instance, CreationalContext<T> creationalContext) {
        preDestroy.accept(instance);
        creationalContext.release();
    }

    @Override
    public T get(CreationalContext<T> creationalContext) {
        if (scope == Dependent.class) {
            return create(creationalContext);
        }
        return Arc.container().getActiveContext(scope).get(this, creationalContext);
    }

    /** The contextual instance, or a new one for a dependent bean. */
    public T instance() {
        return get(new CreationalContextImpl<>(this));
    }

    @Override
    public InjectableReferenceProvider<T> get() {
        return this;
    }
}
