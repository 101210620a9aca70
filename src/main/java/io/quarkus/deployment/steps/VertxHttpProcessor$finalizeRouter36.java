/*
 * Startup task that completes router setup and then starts the HTTP server. It stores a graceful
 * shutdown handler under "proxykey92" and wraps three handlers already in the context, under
 * "proxykey23", "proxykey19" and "proxykey27", into filters with priorities 300, 200 and 100. It
 * passes that list, the router from "proxykey89" and other context values to finalizeRouter, and
 * then calls startServer. Every key it reads, other than "proxykey92", must have been put by an
 * earlier task, such as the CORS task for "proxykey23" and the router-initializing task for
 * "proxykey89".
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$finalizeRouter36 implements io.quarkus.runtime.StartupTask {

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] instances) {
        try {
            instances[0] = new io.quarkus.vertx.http.runtime.VertxHttpRecorder();
            // The handler is stored before finalizeRouter so that the same object can be read back
            // from "proxykey92" as its GracefulShutdownFilter argument.
            context.putValue("proxykey92",
                    ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).createGracefulShutdownHandler());

            // This list collects the three filters; slots 2, 4 and 6 are aliases of the filters in
            // slots 1, 3 and 5, and slot 8 is an alias of this list.
            instances[7] = new java.util.ArrayList();
            instances[1] = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
            ((io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter) instances[1])
                    .setHandler((io.vertx.core.Handler) context.getValue("proxykey23"));
            ((io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter) instances[1])
                    .setPriority(300);
            instances[2] = instances[1];
            instances[3] = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
            ((io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter) instances[3])
                    .setHandler((io.vertx.core.Handler) context.getValue("proxykey19"));
            ((io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter) instances[3])
                    .setPriority(200);
            instances[4] = instances[3];
            instances[5] = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
            ((io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter) instances[5])
                    .setHandler((io.vertx.core.Handler) context.getValue("proxykey27"));
            ((io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter) instances[5])
                    .setPriority(100);
            instances[6] = instances[5];

            ((java.util.Collection) instances[7]).add(instances[2]);
            ((java.util.Collection) instances[7]).add(instances[4]);
            ((java.util.Collection) instances[7]).add(instances[6]);

            instances[8] = instances[7];

            instances[9] = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
            instances[10] = io.quarkus.runtime.generated.Config.ShutdownConfig_2;
            ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).finalizeRouter(
                    (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey49"),
                    (java.util.function.Consumer) context.getValue("proxykey65"),
                    (java.util.List) instances[8],
                    (java.util.function.Supplier) context.getValue("proxykey61"),
                    (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey89"),
                    "/",
                    io.quarkus.runtime.LaunchMode.valueOf("NORMAL"),
                    false,
                    null,
                    (io.quarkus.vertx.http.runtime.HttpConfiguration) instances[9],
                    (io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter) context.getValue("proxykey92"),
                    (io.quarkus.runtime.shutdown.ShutdownConfig) instances[10]);

            ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).startServer(
                    (java.util.function.Supplier) context.getValue("proxykey61"),
                    (io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                    (io.quarkus.vertx.http.runtime.HttpConfiguration) instances[9],
                    io.quarkus.runtime.LaunchMode.valueOf("NORMAL"),
                    false,
                    true,
                    (java.util.function.Supplier) context.getValue("proxykey33"),
                    "");
        } catch (Throwable t) {
            // Any failure from the recorder calls is rethrown unchanged, so checked exceptions
            // leave deploy without being wrapped.
            throw rethrow(t);
        }
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        // Eleven slots cover indices 0 through 10, which deploy_0 uses.
        deploy_0(context, new Object[11]);
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(
            java.lang.Throwable t) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates and the
        // declared RuntimeException return value is never produced.
        throw (T) t;
    }
}
