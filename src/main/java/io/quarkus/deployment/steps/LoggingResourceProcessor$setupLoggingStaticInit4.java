package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

public class LoggingResourceProcessor$setupLoggingStaticInit4 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new LoggingSetupRecorder();

        // Only acts while building a native image; on the JVM logging is set up at runtime init.
        ((LoggingSetupRecorder) objs[0]).initializeLoggingForImageBuild();
    }
}
