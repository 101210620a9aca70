package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.Collections;

public class RuntimeConfigSetup implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        // Installs the runtime config and fills every Config.Xxx_2 root; no extra config source
        // providers are recorded.
        Config.INSTANCE.readConfig(Collections.emptyList());
    }
}
