/*
 * Computes the event loop thread count from the same Vert.x configuration object that
 * VertxCoreProcessor$build30 uses. The result is stored under "proxykey33", so later tasks reading
 * that key get a value derived from that configuration.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$eventLoopCount12 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[1] = Config.VertxConfiguration_2;

        objs[0] = new VertxCoreRecorder();

        VertxConfiguration vertxConfiguration = (VertxConfiguration) objs[1];

        VertxCoreRecorder recorder = (VertxCoreRecorder) objs[0];
        // The result is stored as Object, so readers must cast it back themselves.
        Object eventLoopThreads = recorder.calculateEventLoopThreads(vertxConfiguration);

        context.putValue("proxykey33", eventLoopThreads);
    }
}
