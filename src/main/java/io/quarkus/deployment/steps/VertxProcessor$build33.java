/*
 * Startup task that configures Vert.x and then forces it to start, storing the result under
 * "proxykey67". configureVertx receives the supplier from "proxykey61", two new empty maps and the
 * shutdown context. forceStart is called only after that configuration, on the same recorder and
 * with the same supplier.
 */
package io.quarkus.deployment.steps;

public class VertxProcessor$build33 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] instances) {

        instances[1] = new java.util.HashMap();
        instances[2] = instances[1];

        instances[3] = new java.util.HashMap();
        instances[4] = instances[3];

        // The maps created in slots 1 and 3 are passed through their aliases in slots 2 and 4.
        instances[0] = new io.quarkus.vertx.runtime.VertxRecorder();
        ((io.quarkus.vertx.runtime.VertxRecorder) instances[0]).configureVertx(
                (java.util.function.Supplier) context.getValue("proxykey61"),
                (java.util.Map) instances[2],
                io.quarkus.runtime.LaunchMode.valueOf("NORMAL"),
                (io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                (java.util.Map) instances[4]);

        context.putValue("proxykey67",
                ((io.quarkus.vertx.runtime.VertxRecorder) instances[0]).forceStart((java.util.function.Supplier) context.getValue("proxykey61")));
    }
}
