/*
 * Startup task that creates a CORS handler from the HTTP configuration and stores it under
 * "proxykey23"; the router-finalizing task in this package reads that key, so this task must have
 * run before that task reads it.
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$cors14 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] instances) {

        instances[1] = io.quarkus.runtime.generated.Config.HttpConfiguration_2;

        instances[0] = new io.quarkus.vertx.http.runtime.cors.CORSRecorder();
        context.putValue("proxykey23",
                ((io.quarkus.vertx.http.runtime.cors.CORSRecorder) instances[0]).corsHandler(
                        (io.quarkus.vertx.http.runtime.HttpConfiguration) instances[1]));
    }
}
