/*
 * Starts the application in two ordered phases that share one StartupContext held in a static
 * field. The class's static initializer sets JVM system properties, initializes configuration and
 * logging, and then runs a fixed list of static-init steps. doStart repeats the properties and
 * runs a second fixed list of runtime steps, then prints the startup time. doStop closes the
 * shared context. A failure in either phase closes the context and rethrows the error wrapped in a
 * RuntimeException.
 */
package io.quarkus.runner;

import io.quarkus.deployment.steps.ArcProcessor$generateResources23;
import io.quarkus.deployment.steps.ArcProcessor$setupExecutor18;
import io.quarkus.deployment.steps.BannerProcessor$recordBanner15;
import io.quarkus.deployment.steps.BlockingOperationControlBuildStep$blockingOP17;
import io.quarkus.deployment.steps.BootstrapConfigSetup;
import io.quarkus.deployment.steps.ConfigBuildStep$validateConfigProperties26;
import io.quarkus.deployment.steps.HttpSecurityProcessor$setupAuthenticationMechanisms9;
import io.quarkus.deployment.steps.InfinispanClientProcessor$build20;
import io.quarkus.deployment.steps.InfinispanClientProcessor$configureRuntimeProperties11;
import io.quarkus.deployment.steps.LifecycleEventsBuildStep$startupEvent37;
import io.quarkus.deployment.steps.LoggingResourceProcessor$setupLoggingRuntimeInit19;
import io.quarkus.deployment.steps.LoggingResourceProcessor$setupLoggingStaticInit4;
import io.quarkus.deployment.steps.NativeImageConfigBuildStep$build21;
import io.quarkus.deployment.steps.NettyProcessor$eagerlyInitClass7;
import io.quarkus.deployment.steps.QuarkusSecurityCommonProcessor$registerPasswordProvider8;
import io.quarkus.deployment.steps.ResteasyCommonProcessor$setupResteasyInjection25;
import io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$boot34;
import io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$staticInit29;
import io.quarkus.deployment.steps.RuntimeConfigSetup;
import io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown38;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build31;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$buildStatic6;
import io.quarkus.deployment.steps.SmallRyeHealthProcessor$build3;
import io.quarkus.deployment.steps.SmallRyeReactiveMessagingProcessor$build27;
import io.quarkus.deployment.steps.SwaggerUiProcessor$registerSwaggerUiServletExtension28;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$build22;
import io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor10;
import io.quarkus.deployment.steps.VertxCoreProcessor$build30;
import io.quarkus.deployment.steps.VertxCoreProcessor$eventLoop5;
import io.quarkus.deployment.steps.VertxCoreProcessor$eventLoopCount12;
import io.quarkus.deployment.steps.VertxCoreProcessor$ioThreadDetector1;
import io.quarkus.deployment.steps.VertxHttpProcessor$bodyHandler13;
import io.quarkus.deployment.steps.VertxHttpProcessor$cors14;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter36;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter35;
import io.quarkus.deployment.steps.VertxProcessor$build33;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.NativeImageRuntimePropertiesRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.Timing;
import io.quarkus.runtime.configuration.ProfileManager;
import io.quarkus.runtime.generated.Config;

import org.jboss.logging.Logger;

/**
 *  This is the class that is used to launch your application.
 */
public class ApplicationImpl extends Application {

    /**
     * Assigned in the static block only after Config.ensureInitialized has run; it is used only to
     * log a failure in doStart.
     */
    static Logger LOG;

    /**
     * Created once per class load and passed to every deploy call in both phases, so anything a
     * step stores in it is visible to the steps that run after it. It is closed on a startup
     * failure and again in doStop.
     */
    public static StartupContext STARTUP_CONTEXT;

    // ----------------------------------------------------------
    // Static Init starts here
    // ----------------------------------------------------------

    static {
        // These properties are set before any step class is instantiated;
        // java.util.logging.manager in particular must be set before the JDK LogManager is first
        // initialized to take effect.
        System.setProperty("io.netty.allocator.maxOrder", "1");
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        System.setProperty("io.netty.noUnsafe", "true");
        // The launch mode is fixed before configuration or any step runs; doStart later reads the
        // active profile from the same ProfileManager for the startup message.
        ProfileManager.setLaunchMode(LaunchMode.NORMAL);
        // Starts the timing that Timing.mainStarted and Timing.printStartupTime in doStart
        // continue.
        Timing.staticInitStarted();
        Config.ensureInitialized();
        LOG = Logger.getLogger("io.quarkus.application");
        // Created outside the try block so that the catch clause can close it.
        STARTUP_CONTEXT = new StartupContext();
        // The steps run strictly in this listed order. Moving a step past another may break it if
        // it relies on what the earlier step placed in the context.
        try {
            new QuarkusSecurityCommonProcessor$registerPasswordProvider8().deploy(STARTUP_CONTEXT);
            new LoggingResourceProcessor$setupLoggingStaticInit4().deploy(STARTUP_CONTEXT);
            new VertxCoreProcessor$eventLoop5().deploy(STARTUP_CONTEXT);
            new VertxCoreProcessor$ioThreadDetector1().deploy(STARTUP_CONTEXT);
            new SmallRyeContextPropagationProcessor$buildStatic6().deploy(STARTUP_CONTEXT);
            new HttpSecurityProcessor$setupAuthenticationMechanisms9().deploy(STARTUP_CONTEXT);
            new BlockingOperationControlBuildStep$blockingOP17().deploy(STARTUP_CONTEXT);
            new SmallRyeHealthProcessor$build3().deploy(STARTUP_CONTEXT);
            new NativeImageConfigBuildStep$build21().deploy(STARTUP_CONTEXT);
            new InfinispanClientProcessor$build20().deploy(STARTUP_CONTEXT);
            new SyntheticBeansProcessor$build22().deploy(STARTUP_CONTEXT);
            new ArcProcessor$generateResources23().deploy(STARTUP_CONTEXT);
            new ResteasyCommonProcessor$setupResteasyInjection25().deploy(STARTUP_CONTEXT);
            new ResteasyStandaloneBuildStep$staticInit29().deploy(STARTUP_CONTEXT);
            new SmallRyeReactiveMessagingProcessor$build27().deploy(STARTUP_CONTEXT);
            new SwaggerUiProcessor$registerSwaggerUiServletExtension28().deploy(STARTUP_CONTEXT);
        } catch (Throwable e) {
            STARTUP_CONTEXT.close();
            throw new RuntimeException("Failed to start quarkus", e);
        }
    }

    // ----------------------------------------------------------
    // Application Init
    // ----------------------------------------------------------

    @Override
    protected final void doStart(String[] args) {
        // Repeats the three properties from the static block so that they are in place again when
        // this phase begins.
        System.setProperty("io.netty.allocator.maxOrder", "1");
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        System.setProperty("io.netty.noUnsafe", "true");
        // Runs before Timing.mainStarted, so its cost is not counted in the main-start timing.
        NativeImageRuntimePropertiesRecorder.doRuntime();
        Timing.mainStarted();
        // Runs after static init, using the same STARTUP_CONTEXT. The two config setup steps come
        // first and the shutdown listener step comes last; the remaining order is fixed as listed.
        try {
            new BootstrapConfigSetup().deploy(STARTUP_CONTEXT);
            new RuntimeConfigSetup().deploy(STARTUP_CONTEXT);
            new NettyProcessor$eagerlyInitClass7().deploy(STARTUP_CONTEXT);
            new InfinispanClientProcessor$configureRuntimeProperties11().deploy(STARTUP_CONTEXT);
            new VertxHttpProcessor$cors14().deploy(STARTUP_CONTEXT);
            new BannerProcessor$recordBanner15().deploy(STARTUP_CONTEXT);
            new ThreadPoolSetup$createExecutor10().deploy(STARTUP_CONTEXT);
            new VertxCoreProcessor$eventLoopCount12().deploy(STARTUP_CONTEXT);
            new ArcProcessor$setupExecutor18().deploy(STARTUP_CONTEXT);
            new LoggingResourceProcessor$setupLoggingRuntimeInit19().deploy(STARTUP_CONTEXT);
            new VertxHttpProcessor$bodyHandler13().deploy(STARTUP_CONTEXT);
            new ConfigBuildStep$validateConfigProperties26().deploy(STARTUP_CONTEXT);
            new VertxCoreProcessor$build30().deploy(STARTUP_CONTEXT);
            new SmallRyeContextPropagationProcessor$build31().deploy(STARTUP_CONTEXT);
            new ResteasyStandaloneBuildStep$boot34().deploy(STARTUP_CONTEXT);
            new VertxProcessor$build33().deploy(STARTUP_CONTEXT);
            new VertxHttpProcessor$initializeRouter35().deploy(STARTUP_CONTEXT);
            new VertxHttpProcessor$finalizeRouter36().deploy(STARTUP_CONTEXT);
            new LifecycleEventsBuildStep$startupEvent37().deploy(STARTUP_CONTEXT);
            new ShutdownListenerBuildStep$setupShutdown38().deploy(STARTUP_CONTEXT);

            // Reached only if every runtime step returned normally. The fixed name, version
            // strings and feature list are passed as they stand, together with the profile that
            // was set up before configuration was initialized.
            Timing.printStartupTime("jobs-service", "0.9.1", "1.3.0.Final", "cdi, infinispan-client, mutiny, resteasy, resteasy-jackson, security, smallrye-context-propagation, smallrye-health, smallrye-openapi, smallrye-reactive-messaging, smallrye-reactive-messaging-kafka, smallrye-reactive-streams-operators, swagger-ui, vertx, vertx-web", ProfileManager.getActiveProfile(), false);
        } catch (Throwable t) {
            LOG.error("Failed to start application", t);
            STARTUP_CONTEXT.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }

    }

    /**
     * Stopping closes the same context that both startup phases filled. Any close behaviour of the
     * steps therefore runs here, unless a startup failure already closed the context.
     */
    @Override
    protected final void doStop() {
        STARTUP_CONTEXT.close();
    }
}
