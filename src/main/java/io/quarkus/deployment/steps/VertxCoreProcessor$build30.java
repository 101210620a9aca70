/*
 * Configures Vert.x from four inputs: the bean container under "proxykey49", the fixed Vert.x
 * configuration object, NORMAL launch mode and the shutdown context. The supplier that comes back
 * is stored under "proxykey61". The container key is the one the messaging setup task reads, so
 * both tasks see the same container.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$build30 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[1] = Config.VertxConfiguration_2;

        objs[0] = new VertxCoreRecorder();

        BeanContainer container = (BeanContainer) context.getValue("proxykey49");

        VertxConfiguration vertxConfiguration = (VertxConfiguration) objs[1];

        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");

        // The shutdown context is looked up under the interface's full name rather than a proxy
        // key.
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        VertxCoreRecorder recorder = (VertxCoreRecorder) objs[0];
        Object supplier = recorder.configureVertx(container, vertxConfiguration, launchMode, shutdownContext);

        context.putValue("proxykey61", supplier);
    }
}
