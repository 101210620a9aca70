/*
 * Has ElytronCommonRecorder register a password provider. Its only input is the ShutdownContext,
 * looked up in the startup context with the class name as key, and it puts nothing back into the
 * context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.common.runtime.ElytronCommonRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class QuarkusSecurityCommonProcessor$registerPasswordProvider8 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new ElytronCommonRecorder();

        // Put by the StartupContext constructor itself; the provider is removed again on shutdown.
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");

        ((ElytronCommonRecorder) objs[0]).registerPasswordProvider(shutdownContext);
    }
}
