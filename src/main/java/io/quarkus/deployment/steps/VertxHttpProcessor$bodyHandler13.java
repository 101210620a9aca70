/*
 * Startup task that builds a body handler from the HTTP configuration and publishes it in the
 * startup context under "proxykey38", where later tasks can read it by that key.
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$bodyHandler13 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        // Two slots are enough: index 0 holds the recorder and index 1 the configuration.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] instances) {
        instances[1] = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
        instances[0] = new io.quarkus.vertx.http.runtime.VertxHttpRecorder();
        context.putValue("proxykey38",
                ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).createBodyHandler(
                        (io.quarkus.vertx.http.runtime.HttpConfiguration) instances[1]));
    }
}
