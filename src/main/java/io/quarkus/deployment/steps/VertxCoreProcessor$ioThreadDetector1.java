/*
 * Asks the recorder for its thread detector and stores it under "proxykey25", where later startup
 * tasks can read it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$ioThreadDetector1 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new VertxCoreRecorder();

        VertxCoreRecorder recorder = (VertxCoreRecorder) objs[0];
        Object detector = recorder.detector();

        context.putValue("proxykey25", detector);
    }
}
