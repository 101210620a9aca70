/*
 * Starts the standalone RESTEasy handler by calling ResteasyStandaloneRecorder.start with the
 * supplier from proxykey61, the shutdown context, the bean container from proxykey49, two fixed
 * flags, the executor from proxykey29 and the HTTP config root, then stores the result under
 * proxykey65.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class ResteasyStandaloneBuildStep$boot34 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // HttpConfiguration_2 is only set by readConfig, and is null before that, so this step
        // must run after the runtime config is read.
        objs[1] = Config.HttpConfiguration_2;

        objs[0] = new ResteasyStandaloneRecorder();
        // Not virtual (no servlet); the default resources path "/" puts the RESTEasy handler on
        // the default route, which finalizeRouter36 installs from proxykey65.
        context.putValue("proxykey65", ((ResteasyStandaloneRecorder) objs[0]).start(
                (Supplier) context.getValue("proxykey61"),
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                (BeanContainer) context.getValue("proxykey49"),
                false,
                true,
                (Executor) context.getValue("proxykey29"),
                (HttpConfiguration) objs[1]));
    }
}
