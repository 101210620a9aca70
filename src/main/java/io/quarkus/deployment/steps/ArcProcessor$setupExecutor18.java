/*
 * Passes the executor stored under proxykey29 to ArcRecorder.initExecutor, so the thread-pool step
 * has to run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

public class ArcProcessor$setupExecutor18 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // A new recorder per step; it holds no state between steps.
        objs[0] = new ArcRecorder();
        // The executor from ThreadPoolSetup$createExecutor10.
        ((ArcRecorder) objs[0]).initExecutor((ExecutorService) context.getValue("proxykey29"));
    }
}
