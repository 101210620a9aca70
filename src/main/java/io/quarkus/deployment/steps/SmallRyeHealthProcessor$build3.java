/*
 * Registers io.smallrye.health.ResponseProvider through SmallRyeHealthRecorder, passing the class
 * rather than an instance, and touches no startup context values.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthRecorder;

public class SmallRyeHealthProcessor$build3 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new SmallRyeHealthRecorder();

        // The only META-INF/services HealthCheckResponseProvider entry on the classpath.
        ((SmallRyeHealthRecorder) objs[0]).registerHealthCheckResponseProvider(io.smallrye.health.ResponseProvider.class);
    }
}
