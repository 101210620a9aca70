/*
 * Gives ShutdownRecorder its listeners and the shutdown config root. The list holds a new
 * ShutdownReadinessListener first, then the object an earlier step stored under proxykey92.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;
import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown38 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // Filled by readConfig, and null if the runtime config has not been read yet.
        objs[2] = Config.ShutdownConfig_2;

        // Without a listener list ShutdownRecorder.runShutdown fails on stop.
        List listeners = new ArrayList();
        listeners.add(new ShutdownReadinessListener());
        // getValue returns Object, so whatever sits under proxykey92 enters the raw list
        // unchecked.
        listeners.add(context.getValue("proxykey92"));
        objs[1] = listeners;

        objs[0] = new ShutdownRecorder();
        ((ShutdownRecorder) objs[0]).setListeners((List) objs[1], (ShutdownConfig) objs[2]);
    }
}
