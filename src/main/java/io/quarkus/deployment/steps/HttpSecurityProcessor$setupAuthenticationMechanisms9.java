package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

public class HttpSecurityProcessor$setupAuthenticationMechanisms9 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new HttpSecurityRecorder();
        HttpSecurityRecorder recorder = (HttpSecurityRecorder) objs[0];

        // finalizeRouter36 installs proxykey19 as the authentication filter (priority 200) and
        // proxykey27 as the permission check (priority 100). No quarkus.http.auth.permission.* is
        // set at build time, so initPermissions is not recorded.
        context.putValue("proxykey19", recorder.authenticationMechanismHandler());
        context.putValue("proxykey27", recorder.permissionCheckHandler());
    }
}
