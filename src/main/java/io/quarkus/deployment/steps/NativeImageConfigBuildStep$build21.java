/*
 * Records native SSL as enabled by calling SslContextConfigurationRecorder.setSslNativeEnabled
 * with true; it reads nothing from the startup context and stores nothing back.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ssl.SslContextConfigurationRecorder;

public class NativeImageConfigBuildStep$build21 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new SslContextConfigurationRecorder();

        // Native SSL is not explicitly disabled in this build.
        ((SslContextConfigurationRecorder) objs[0]).setSslNativeEnabled(true);
    }
}
