/*
 * Asks the recorder for the main and boss event loop suppliers and stores them under "proxykey12"
 * and "proxykey20". SyntheticBeansProcessor$build22 reads those keys, so this task must run before
 * it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$eventLoop5 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new VertxCoreRecorder();

        VertxCoreRecorder recorder = (VertxCoreRecorder) objs[0];
        Object mainSupplier = recorder.mainSupplier();

        context.putValue("proxykey12", mainSupplier);
        // Because the boss supplier is stored after the main one, a failure in bossSupplier leaves
        // only "proxykey12" set.
        Object bossSupplier = recorder.bossSupplier();

        context.putValue("proxykey20", bossSupplier);
    }
}
