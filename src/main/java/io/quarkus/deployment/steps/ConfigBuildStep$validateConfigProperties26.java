/*
 * Lists the config keys the application injects without a default, each mapped to the type names
 * injected for it, and asks ConfigRecorder to check them at start.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ConfigRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConfigBuildStep$validateConfigProperties26 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // Every @ConfigProperty injection point without a default: name -> injected type names.
        // A missing key stops the start with a DeploymentException.
        Map properties = new HashMap();
        // All four keys are injected as long, and each gets its own one-element set.
        properties.put("kogito.jobs-service.backoffRetryMillis", longType());
        properties.put("kogito.jobs-service.maxIntervalLimitToRetryMillis", longType());
        properties.put("kogito.jobs-service.schedulerChunkInMinutes", longType());
        properties.put("kogito.jobs-service.loadJobIntervalInMinutes", longType());
        objs[1] = properties;

        objs[0] = new ConfigRecorder();
        ((ConfigRecorder) objs[0]).validateConfigProperties((Map) objs[1]);
    }

    /**
     * A fresh set per call keeps the four map values from sharing one mutable set.
     */
    private static Set longType() {
        Set types = new HashSet();
        types.add("long");
        return types;
    }
}
