/*
 * Builds the container's full list of beans and observers in one call to getComponents: library
 * beans and their producer methods first, each with a creation lambda, then the application's
 * generated beans, which are handed the LibraryBean objects they inject, and finally both lists
 * wrapped in a Components. The helpers bean, producer and add append to the shared beans list and
 * return what they appended, so a later lambda can capture any earlier bean through its local
 * variable. A captured bean's instance() is resolved only when the lambda runs, not at
 * registration. Settings come from MicroProfile Config with defaults, and private fields of
 * library classes are written by reflection through set.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableObserverMethod;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.EventProvider;
import io.quarkus.arc.impl.InjectionPointProvider;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.runtime.LifecycleEventRunner;
import io.quarkus.infinispan.client.runtime.InfinispanClientProducer;
import io.quarkus.runtime.ShutdownEvent;
import io.quarkus.runtime.StartupEvent;
import io.quarkus.security.identity.IdentityProvider;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.identity.SecurityIdentityAugmentor;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingLifecycle;
import io.quarkus.vertx.core.runtime.VertxCoreProducer;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy;
import io.quarkus.vertx.runtime.VertxProducer;
import io.smallrye.config.inject.ConfigProducer;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.reactive.messaging.ChannelRegistar;
import io.smallrye.reactive.messaging.ChannelRegistry;
import io.smallrye.reactive.messaging.MediatorFactory;
import io.smallrye.reactive.messaging.PublisherDecorator;
import io.smallrye.reactive.messaging.extension.ChannelProducer;
import io.smallrye.reactive.messaging.extension.MediatorManager;
import io.smallrye.reactive.messaging.impl.ConfiguredChannelFactory;
import io.smallrye.reactive.messaging.impl.InternalChannelRegistry;
import io.smallrye.reactive.messaging.kafka.KafkaConnector;
import io.vertx.core.Vertx;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.EventContext;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Singleton;
import javax.interceptor.Interceptor;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral;
import org.eclipse.microprofile.health.Health;
import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.Liveness;
import org.eclipse.microprofile.health.Readiness;
import org.eclipse.microprofile.reactive.messaging.Channel_Shared_AnnotationLiteral;
import org.eclipse.microprofile.reactive.messaging.Emitter;
import org.eclipse.microprofile.reactive.messaging.spi.ConnectorFactory;
import org.eclipse.microprofile.reactive.messaging.spi.ConnectorLiteral;
import org.eclipse.microprofile.reactive.messaging.spi.IncomingConnectorFactory;
import org.eclipse.microprofile.reactive.messaging.spi.OutgoingConnectorFactory;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.kie.kogito.jobs.service.executor.HttpJobExecutor_Bean;
import org.kie.kogito.jobs.service.repository.InfinispanJobRepository_Bean;
import org.kie.kogito.jobs.service.resource.JobResource_Bean;
import org.kie.kogito.jobs.service.scheduler.JobSchedulerManager_Bean;
import org.kie.kogito.jobs.service.scheduler.JobSchedulerManager_Observer_onStartup_8d7b338c7415a5b0bcaaf3b82fd300311baae948;
import org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler_Bean;
import org.kie.kogito.jobs.service.stream.JobStreams_Bean;
import org.kie.kogito.jobs.service.stream.KafkaJobStreams_Bean;

/**
 * Every bean and observer of the application, created in dependency order: the library beans that
 * the start and each request need, then the application's own beans, each of which gets the
 * beans it injects.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    /**
     * Filled in registration order by add, and the same list object is what getComponents passes
     * to Components, so it holds library and application beans alike.
     */
    private final List<InjectableBean<?>> beans = new ArrayList<>();

    /**
     * Declaration order here is about Java scoping rather than creation order: each lambda may
     * only capture LibraryBean locals declared above it, and because lambdas run only when the
     * container first needs the bean, nothing is created while this method runs.
     */
    @Override
    public Components getComponents() {
        // Receives exactly two entries, the messaging lifecycle's startup observer and the
        // application's onStartup observer.
        List<InjectableObserverMethod<?>> observers = new ArrayList<>();

        // set returns the object it wrote to, so the inner call fills the startup field and the
        // outer call fills the shutdown field of the same new runner, each with an event for its
        // type built from an empty qualifier set.
        bean(LifecycleEventRunner.class, Dependent.class, ctx -> set(set(new LifecycleEventRunner(),
                "startup", new EventProvider<>(StartupEvent.class, new HashSet<>()).get(null)),
                "shutdown", new EventProvider<>(ShutdownEvent.class, new HashSet<>()).get(null)));

        LibraryBean<ConfigProducer> configProducer = bean(ConfigProducer.class, ApplicationScoped.class, ctx -> new ConfigProducer());
        // The producer is Dependent and goes through fromInjectionPoint, so LibraryBean.get calls
        // create for every injection and getConfig is invoked each time with the InjectionPoint
        // current at that moment.
        producer(configProducer, "getConfig", Dependent.class, Qualifiers.DEFAULT_QUALIFIERS,
                fromInjectionPoint(configProducer, "getConfig"), Config.class, Object.class);
        // One Dependent bean covers every @ConfigProperty Long injection: the application beans
        // below receive this same object once per such field, six times in all. Each creation
        // calls getLongValue with the InjectionPoint current at that moment. Its types list Long
        // together with its supertypes, including Comparable<Long>.
        LibraryBean<Long> longValue = producer(configProducer, "getLongValue", Dependent.class,
                Set.of(new ConfigProperty_Shared_AnnotationLiteral(ConfigProperty.UNCONFIGURED_VALUE, ""), Any.Literal.INSTANCE),
                fromInjectionPoint(configProducer, "getLongValue"),
                Long.class, Number.class, new ParameterizedTypeImpl(Comparable.class, Long.class), Serializable.class, Object.class);

        // ApplicationScoped, so the producer methods below share one VertxCoreProducer taken from
        // the active application context.
        LibraryBean<VertxCoreProducer> vertxCoreProducer = bean(VertxCoreProducer.class, ApplicationScoped.class, ctx -> new VertxCoreProducer());
        // Singleton scope means the container keeps the first Vertx that vertx() returns and
        // serves it to the HTTP executor and to VertxProducer alike.
        LibraryBean<Vertx> vertx = producer(vertxCoreProducer, "vertx", Singleton.class, Qualifiers.DEFAULT_QUALIFIERS,
                ctx -> vertxCoreProducer.instance().vertx(), Vertx.class, Object.class);
        // The core Vertx is written into the producer's vertx field before anyone calls axle() or
        // rx() on it, so both producers below start from the instance made by the vertx producer.
        LibraryBean<VertxProducer> vertxProducer = bean(VertxProducer.class, ApplicationScoped.class,
                ctx -> set(new VertxProducer(), "vertx", vertx.instance()));
        // Kept in a local variable because the scheduler and the scheduler manager take it as a
        // constructor argument.
        LibraryBean<io.vertx.axle.core.Vertx> axleVertx = producer(vertxProducer, "axle", Singleton.class, Qualifiers.DEFAULT_QUALIFIERS,
                ctx -> vertxProducer.instance().axle(), io.vertx.axle.core.Vertx.class, Object.class);
        // No local variable is needed: KafkaConnector reaches the rx Vertx through an Instance
        // lookup by type.
        producer(vertxProducer, "rx", Singleton.class, Qualifiers.DEFAULT_QUALIFIERS,
                ctx -> vertxProducer.instance().rx(), io.vertx.reactivex.core.Vertx.class, Object.class);

        // Reactive messaging: one channel registry shared by the mediators, the connectors and the emitters.
        LibraryBean<InternalChannelRegistry> channelRegistry = bean(InternalChannelRegistry.class, ApplicationScoped.class,
                ctx -> new InternalChannelRegistry(), InternalChannelRegistry.class, ChannelRegistry.class, Object.class);
        LibraryBean<MediatorFactory> mediatorFactory = bean(MediatorFactory.class, ApplicationScoped.class, ctx -> new MediatorFactory());
        // Both buffer sizes fall back to 128. With neither key set both fields are 128; with
        // mp.messaging.emitter.default-buffer-size=256 only defaultBufferSize becomes 256. The
        // onDestroy hook invokes shutdown by reflection when the application context destroys the
        // manager.
        LibraryBean<MediatorManager> mediatorManager = bean(MediatorManager.class, ApplicationScoped.class, ctx -> {
            MediatorManager manager = new MediatorManager();
            set(manager, "defaultBufferSize", config("mp.messaging.emitter.default-buffer-size", Integer.class, 128));
            set(manager, "defaultBufferSizeLegacy", config("smallrye.messaging.emitter.default-buffer-size", Integer.class, 128));
            set(manager, "streamRegistars", instance(ChannelRegistar.class, Any.Literal.INSTANCE));
            set(manager, "mediatorFactory", mediatorFactory.instance());
            set(manager, "channelRegistry", channelRegistry.instance());
            set(manager, "beanManager", Arc.container().beanManager());
            // Because set returns the manager, this last write is also the lambda's result.
            return set(manager, "decorators", instance(PublisherDecorator.class));
        }).onDestroy(manager -> Reflections.invokeMethod(MediatorManager.class, "shutdown", new Class[0], manager, new Object[0]));
        // The ChannelRegistar type in its list is what lets MediatorManager's Any-qualified
        // ChannelRegistar lookup find this factory. The Any-qualified connector lookups match
        // KafkaConnector, whose types include both connector factory interfaces.
        bean(ConfiguredChannelFactory.class, ApplicationScoped.class,
                ctx -> set(new ConfiguredChannelFactory(instance(IncomingConnectorFactory.class, Any.Literal.INSTANCE),
                        instance(OutgoingConnectorFactory.class, Any.Literal.INSTANCE), instance(Config.class),
                        instance(ChannelRegistry.class, Any.Literal.INSTANCE), Arc.container().beanManager()),
                        "publisherDecoratorInstance", instance(PublisherDecorator.class)),
                ConfiguredChannelFactory.class, ChannelRegistar.class, Object.class);
        // Writes the same application-scoped registry into the producer that MediatorManager
        // received, so emitters and mediators share one set of channels.
        LibraryBean<ChannelProducer> channelProducer = bean(ChannelProducer.class, ApplicationScoped.class,
                ctx -> set(new ChannelProducer(), "channelRegistry", channelRegistry.instance()));
        // One Dependent bean for every @Channel Emitter injection: HttpJobExecutor_Bean gets it
        // twice, and the repository and KafkaJobStreams_Bean once each. Each creation calls
        // produceEmitter with the current InjectionPoint.
        LibraryBean<Emitter<?>> emitter = producer(channelProducer, "produceEmitter", Dependent.class,
                Set.of(new Channel_Shared_AnnotationLiteral(""), Any.Literal.INSTANCE),
                fromInjectionPoint(channelProducer, "produceEmitter"), Emitter.class, Object.class);
        // Dependent, so every instance() call builds a new lifecycle object and injects the
        // application-scoped MediatorManager into it.
        LibraryBean<SmallRyeReactiveMessagingLifecycle> messagingLifecycle = bean(SmallRyeReactiveMessagingLifecycle.class,
                Dependent.class, ctx -> set(new SmallRyeReactiveMessagingLifecycle(), "mediatorManager", mediatorManager.instance()));
        observers.add(new InjectableObserverMethod<StartupEvent>() {

            @Override
            public Class<?> getBeanClass() {
                return SmallRyeReactiveMessagingLifecycle.class;
            }

            @Override
            public Type getObservedType() {
                return StartupEvent.class;
            }

            @Override
            public int getPriority() {
                // The mediators run before the application's observers.
                return Interceptor.Priority.LIBRARY_BEFORE;
            }

            @Override
            public void notify(EventContext<StartupEvent> eventContext) {
                // The observer has no bean instance of its own. It asks for a fresh dependent
                // lifecycle and invokes onApplicationStart by reflection, passing the fired
                // StartupEvent as its one argument.
                Reflections.invokeMethod(SmallRyeReactiveMessagingLifecycle.class, "onApplicationStart",
                        new Class[] { StartupEvent.class }, messagingLifecycle.instance(), new Object[] { eventContext.getEvent() });
            }
        });
        // Built with the LibraryBean constructor instead of bean because its qualifiers are the
        // smallrye-kafka connector literal plus @Any, not the defaults. Its onDestroy hook calls
        // terminate(null).
        beans.add(new LibraryBean<KafkaConnector>(KafkaConnector.class.getName(), KafkaConnector.class, ApplicationScoped.class, null,
                Set.of(ConnectorLiteral.of("smallrye-kafka"), Any.Literal.INSTANCE), ctx -> {
                    // Both fields are written before init is invoked, because init runs the way a
                    // post-construct step would. The servers value falls back to localhost:9092
                    // when kafka.bootstrap.servers is not set.
                    KafkaConnector connector = new KafkaConnector();
                    set(connector, "instanceOfVertx", instance(io.vertx.reactivex.core.Vertx.class));
                    set(connector, "servers", config("kafka.bootstrap.servers", String.class, "localhost:9092"));
                    Reflections.invokeMethod(KafkaConnector.class, "init", new Class[0], connector, new Object[0]);
                    return connector;
                }, KafkaConnector.class, IncomingConnectorFactory.class, OutgoingConnectorFactory.class, ConnectorFactory.class,
                Object.class).onDestroy(connector -> connector.terminate(null)));

        // The four HealthCheck lookups differ only by qualifier (@Health, @Liveness, @Readiness
        // and @Any). @Health has no literal class, so an anonymous AnnotationLiteral subclass
        // stands for it.
        bean(SmallRyeHealthReporter.class, ApplicationScoped.class, ctx -> {
            SmallRyeHealthReporter reporter = new SmallRyeHealthReporter();
            set(reporter, "healthChecks", instance(HealthCheck.class, new AnnotationLiteral<Health>() {
            }));
            set(reporter, "livenessChecks", instance(HealthCheck.class, Liveness.Literal.INSTANCE));
            set(reporter, "readinessChecks", instance(HealthCheck.class, Readiness.Literal.INSTANCE));
            set(reporter, "allHealthChecks", instance(HealthCheck.class, Any.Literal.INSTANCE));
            set(reporter, "uncheckedExceptionDataStyle", config("io.smallrye.health.uncheckedExceptionDataStyle", String.class, "rootCause"));
            set(reporter, "emptyChecksOutcome", config("io.smallrye.health.emptyChecksOutcome", String.class, "UP"));
            // With no overrides, uncheckedExceptionDataStyle is rootCause and emptyChecksOutcome
            // is UP.
            return set(reporter, "beanManager", Arc.container().beanManager());
        });

        // The bean manager is written into the producer, and destroy runs when the application
        // context destroys it.
        LibraryBean<InfinispanClientProducer> infinispanClientProducer = bean(InfinispanClientProducer.class, ApplicationScoped.class,
                ctx -> set(new InfinispanClientProducer(), "beanManager", Arc.container().beanManager()))
                        .onDestroy(InfinispanClientProducer::destroy);
        // Dependent, so every injection calls remoteCacheManager() again on the one
        // application-scoped producer. The job repository is the only application bean that
        // receives it.
        LibraryBean<RemoteCacheManager> remoteCacheManager = producer(infinispanClientProducer, "remoteCacheManager", Dependent.class,
                Qualifiers.DEFAULT_QUALIFIERS, ctx -> infinispanClientProducer.instance().remoteCacheManager(),
                RemoteCacheManager.class, Object.class);

        // HTTP security: no mechanism and no identity provider is configured, so every request is anonymous.
        LibraryBean<IdentityProviderManagerCreator> identityProviderManagerCreator = bean(IdentityProviderManagerCreator.class,
                ApplicationScoped.class, ctx -> set(set(new IdentityProviderManagerCreator(),
                        "identityProviders", instance(IdentityProvider.class)), "augmentors", instance(SecurityIdentityAugmentor.class)));
        // ApplicationScoped, so HttpAuthenticator and HttpAuthorizer get the same manager produced
        // by ipm().
        LibraryBean<IdentityProviderManager> identityProviderManager = producer(identityProviderManagerCreator, "ipm",
                ApplicationScoped.class, Qualifiers.DEFAULT_QUALIFIERS, ctx -> identityProviderManagerCreator.instance().ipm(),
                IdentityProviderManager.class, Object.class);
        // The raw Instance cast lets the IdentityProvider lookup pass the constructor's parameter
        // type.
        LibraryBean<HttpAuthenticator> httpAuthenticator = bean(HttpAuthenticator.class, ApplicationScoped.class,
                ctx -> set(new HttpAuthenticator(instance(HttpAuthenticationMechanism.class), (Instance) instance(IdentityProvider.class)),
                        "identityProviderManager", identityProviderManager.instance()));
        bean(HttpAuthorizer.class, Singleton.class, ctx -> {
            // Created through Reflections.newInstance with the constructor that takes one
            // Instance, here holding every HttpSecurityPolicy. Its two fields are written
            // afterwards.
            HttpAuthorizer authorizer = (HttpAuthorizer) Reflections.newInstance(HttpAuthorizer.class, new Class[] { Instance.class },
                    new Object[] { instance(HttpSecurityPolicy.class) });
            set(authorizer, "httpAuthenticator", httpAuthenticator.instance());
            return set(authorizer, "identityProviderManager", identityProviderManager.instance());
        });
        // Request scoped in the library. RESTEasy looks it up once, at boot, outside any request, and
        // nothing here injects RoutingContext, so one shared instance stands in for the per-request ones.
        bean(CurrentVertxRequest.class, Singleton.class, ctx -> new CurrentVertxRequest());

        // Each generated application bean takes, in constructor order, the beans it injects. The
        // executor gets the Singleton Vertx and the same emitter bean for both of its emitter
        // fields.
        HttpJobExecutor_Bean jobExecutor = add(new HttpJobExecutor_Bean(vertx, emitter, emitter));
        InfinispanJobRepository_Bean jobRepository = add(new InfinispanJobRepository_Bean(remoteCacheManager, emitter));
        // The scheduler uses the axle Vertx, and the one longValue bean serves its three Long
        // config fields.
        VertxJobScheduler_Bean jobScheduler = add(new VertxJobScheduler_Bean(axleVertx, longValue, jobExecutor, jobRepository,
                longValue, longValue));
        JobSchedulerManager_Bean jobSchedulerManager = add(new JobSchedulerManager_Bean(longValue, jobRepository, jobScheduler,
                longValue, axleVertx));
        // Given the manager bean so that the onStartup observer can resolve the manager's instance
        // when StartupEvent fires.
        observers.add(new JobSchedulerManager_Observer_onStartup_8d7b338c7415a5b0bcaaf3b82fd300311baae948(jobSchedulerManager));
        add(new JobStreams_Bean());
        add(new KafkaJobStreams_Bean(emitter));
        add(new JobResource_Bean(jobScheduler, jobRepository));

        // Both collected lists go in as they are; the last two arguments are empty.
        return new Components(beans, observers, Collections.emptyList(), Collections.emptyMap());
    }

    /**
     * Generic in the bean's own type, so callers keep HttpJobExecutor_Bean and the like without
     * casting.
     */
    private <B extends InjectableBean<?>> B add(B bean) {
        beans.add(bean);
        return bean;
    }

    /**
     * Gives the bean the class name as identifier, a null declaring bean and default qualifiers.
     * When no types are passed, the type set is the class plus Object: bean(MediatorFactory.class,
     * ...) gets {MediatorFactory, Object}.
     */
    private <T> LibraryBean<T> bean(Class<T> beanClass, Class<? extends Annotation> scope, Function<CreationalContext<T>, T> creator,
            Type... types) {
        return add(new LibraryBean<>(beanClass.getName(), beanClass, scope, null, Qualifiers.DEFAULT_QUALIFIERS, creator,
                types.length > 0 ? types : new Type[] { beanClass, Object.class }));
    }

    /**
     * The identifier joins the declaring bean's identifier and the method name with '#', for
     * example io.smallrye.config.inject.ConfigProducer#getConfig. The bean class is the declaring
     * class. Types get no default, so every producer call lists them itself.
     */
    private <T> LibraryBean<T> producer(LibraryBean<?> declaringBean, String method, Class<? extends Annotation> scope,
            Set<Annotation> qualifiers, Function<CreationalContext<T>, T> creator, Type... types) {
        return add(new LibraryBean<>(declaringBean.getIdentifier() + "#" + method, declaringBean.getBeanClass(), scope,
                declaringBean, qualifiers, creator, types));
    }

    /** A producer method that takes the current InjectionPoint, as the config and channel producers do. */
    @SuppressWarnings("unchecked")
    private static <T> Function<CreationalContext<T>, T> fromInjectionPoint(LibraryBean<?> declaringBean, String method) {
        // Resolves the declaring bean's contextual instance only when the producer runs, then
        // invokes the one-parameter method with the current InjectionPoint from
        // InjectionPointProvider.
        return ctx -> (T) Reflections.invokeMethod(declaringBean.getBeanClass(), method, new Class[] { InjectionPoint.class },
                declaringBean.instance(), new Object[] { InjectionPointProvider.get() });
    }

    private static <T> Instance<T> instance(Class<T> type, Annotation... qualifiers) {
        // Qualifiers go through Set.of, so passing none gives an empty set and passing the same
        // one twice throws IllegalArgumentException. The Instance type is built as Instance<type>
        // for the lookup.
        return new InstanceProvider<T>(new ParameterizedTypeImpl(Instance.class, type), Set.of(qualifiers), null,
                Collections.emptySet(), null, -1).get(new CreationalContextImpl<>(null));
    }

    private static <T> T config(String name, Class<T> type, T defaultValue) {
        // Read when the creating lambda runs, not at registration. An absent key yields
        // defaultValue, while a present value that cannot convert to type is not caught here.
        return ConfigProvider.getConfig().getOptionalValue(name, type).orElse(defaultValue);
    }

    private static <T> T set(T instance, String field, Object value) {
        // Looks the field up on the runtime class of instance, and returns that same object so
        // that calls can be nested.
        Reflections.writeField(instance.getClass(), field, instance, value);
        return instance;
    }
}
