/*
 * Applies the Infinispan client runtime config through
 * InfinispanRecorder.configureRuntimeProperties, which runs only after the bean container exists.
 */
package io.quarkus.deployment.steps;

import io.quarkus.infinispan.client.runtime.InfinispanClientRuntimeConfig;
import io.quarkus.infinispan.client.runtime.InfinispanRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class InfinispanClientProcessor$configureRuntimeProperties11 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // The runtime config instance is taken from the generated Config class.
        objs[1] = Config.InfinispanClientRuntimeConfig_2;

        objs[0] = new InfinispanRecorder();
        // Looks up the InfinispanClientProducer bean directly through Arc; the bean must exist.
        ((InfinispanRecorder) objs[0]).configureRuntimeProperties((InfinispanClientRuntimeConfig) objs[1]);
    }
}
