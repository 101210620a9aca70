package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashSet;
import java.util.Set;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.spi.ResteasyDeployment;

public class ResteasyStandaloneBuildStep$staticInit29 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        ResteasyDeploymentImpl deployment = new ResteasyDeploymentImpl();
        // Resources are created per request through QuarkusInjectorFactory, i.e. as ArC beans.
        deployment.getScannedResourceClasses().add("org.kie.kogito.jobs.service.resource.JobResource");
        deployment.setInjectorFactoryClass("io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory");
        deployment.setRegisterBuiltin(true);
        deployment.getProviderClasses().add("io.quarkus.resteasy.runtime.UnauthorizedExceptionMapper");
        deployment.getProviderClasses().add("io.quarkus.resteasy.runtime.ForbiddenExceptionMapper");
        // No @ApplicationPath class, so no application class is set.
        objs[1] = deployment;

        // No META-INF/resources in this application, so no static resources are known.
        objs[2] = new HashSet();

        objs[0] = new ResteasyStandaloneRecorder();
        // Starts the deployment; its root is "/" because no RESTEasy path is configured.
        ((ResteasyStandaloneRecorder) objs[0]).staticInit((ResteasyDeployment) objs[1], "/", (Set) objs[2]);
    }
}
