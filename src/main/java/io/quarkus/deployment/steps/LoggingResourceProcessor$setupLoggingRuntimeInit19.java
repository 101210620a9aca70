/*
 * Sets up logging at runtime init by handing LoggingSetupRecorder.initializeLogging the log config
 * root, two empty lists and a RuntimeValue that an earlier step put into the startup context under
 * proxykey16.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.ArrayList;
import java.util.List;

public class LoggingResourceProcessor$setupLoggingRuntimeInit19 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // Config.LogConfig_2 stays null until readConfig has run, so this step has to run after
        // the runtime config is read.
        objs[1] = Config.LogConfig_2;
        // No extension contributes log handlers or console formatters.
        objs[2] = new ArrayList();
        objs[3] = new ArrayList();

        objs[0] = new LoggingSetupRecorder();
        // The banner supplier from BannerProcessor$recordBanner15 is printed once logging is set up.
        ((LoggingSetupRecorder) objs[0]).initializeLogging((LogConfig) objs[1], (List) objs[2], (List) objs[3],
                (RuntimeValue) context.getValue("proxykey16"));
    }
}
