package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class BootstrapConfigSetup implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        // Sets Config.INSTANCE; there are no bootstrap config roots to read.
        Config.createBootstrapConfig();
    }
}
