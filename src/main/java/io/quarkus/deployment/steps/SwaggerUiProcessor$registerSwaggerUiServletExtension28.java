/*
 * Asks the recorder for a handler that serves the files under META-INF/swagger-ui-files at the
 * /swagger-ui path. The handler is then stored in the startup context under "proxykey86", where
 * later startup tasks can look it up.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.swaggerui.runtime.SwaggerUiRecorder;

public class SwaggerUiProcessor$registerSwaggerUiServletExtension28 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new SwaggerUiRecorder();

        String filesPath = "META-INF/swagger-ui-files";
        String rootPath = "/swagger-ui";

        SwaggerUiRecorder recorder = (SwaggerUiRecorder) objs[0];
        Object handler = recorder.handler(filesPath, rootPath);

        // The handler is kept only in the context; this task holds no reference to it afterwards.
        context.putValue("proxykey86", handler);
    }
}
