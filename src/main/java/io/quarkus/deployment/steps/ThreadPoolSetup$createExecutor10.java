/*
 * Builds the runtime executor from the fixed thread pool configuration object in NORMAL launch
 * mode. The shutdown context is passed so the recorder can tie the executor to shutdown. The
 * executor is stored in the startup context under "proxykey29" for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

public class ThreadPoolSetup$createExecutor10 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[1] = Config.ThreadPoolConfig_2;

        objs[0] = new ExecutorRecorder();

        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");

        ThreadPoolConfig threadPoolConfig = (ThreadPoolConfig) objs[1];

        // The launch mode comes from the fixed constant name, not from configuration, so this task
        // always runs in NORMAL mode.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");

        ExecutorRecorder recorder = (ExecutorRecorder) objs[0];
        Object executor = recorder.setupRunTime(shutdownContext, threadPoolConfig, launchMode);

        context.putValue("proxykey29", executor);
    }
}
