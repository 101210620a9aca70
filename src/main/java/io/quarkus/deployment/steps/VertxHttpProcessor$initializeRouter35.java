package io.quarkus.deployment.steps;

public class VertxHttpProcessor$initializeRouter35 implements io.quarkus.runtime.StartupTask {

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] instances) {

        instances[0] = new io.quarkus.vertx.http.runtime.VertxHttpRecorder();
        // The router must be put before any addRoute call, since each call fetches it from the
        // context by "proxykey89" instead of holding it in a local slot.
        context.putValue("proxykey89",
                ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).initializeRouter((java.util.function.Supplier) context.getValue("proxykey61"),
                        io.quarkus.runtime.LaunchMode.valueOf("NORMAL"),
                        (io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")));

        // Each route follows the same pattern: a BasicRoute given a path is passed as the Function
        // argument and paired with a handler and a handler type; the slot after each object is
        // only an alias of it.
        instances[1] = new io.quarkus.vertx.http.runtime.BasicRoute();
        ((io.quarkus.vertx.http.runtime.BasicRoute) instances[1]).setPath("/health");
        instances[2] = instances[1];

        instances[3] = new io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler();
        instances[4] = instances[3];
        ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).addRoute(
                (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey89"),
                (java.util.function.Function) instances[2],
                (io.vertx.core.Handler) instances[4],
                io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));

        instances[5] = new io.quarkus.vertx.http.runtime.BasicRoute();
        ((io.quarkus.vertx.http.runtime.BasicRoute) instances[5]).setPath("/health/live");
        instances[6] = instances[5];

        // The liveness and readiness paths each get their own handler class, separate from the
        // plain "/health" route.
        instances[7] = new io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler();
        instances[8] = instances[7];
        ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).addRoute(
                (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey89"),
                (java.util.function.Function) instances[6],
                (io.vertx.core.Handler) instances[8],
                io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));

        instances[9] = new io.quarkus.vertx.http.runtime.BasicRoute();
        ((io.quarkus.vertx.http.runtime.BasicRoute) instances[9]).setPath("/health/ready");
        instances[10] = instances[9];

        instances[11] = new io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler();
        instances[12] = instances[11];
        ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).addRoute(
                (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey89"),
                (java.util.function.Function) instances[10],
                (io.vertx.core.Handler) instances[12],
                io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));

        instances[13] = new io.quarkus.vertx.http.runtime.BasicRoute();
        ((io.quarkus.vertx.http.runtime.BasicRoute) instances[13]).setPath("/swagger");
        instances[14] = instances[13];

        instances[15] = new io.quarkus.smallrye.openapi.runtime.OpenApiHandler();
        instances[16] = instances[15];
        ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).addRoute(
                (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey89"),
                (java.util.function.Function) instances[14],
                (io.vertx.core.Handler) instances[16],
                io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));

        // Unlike the routes above, this one reuses a handler taken from the context instead of
        // creating one, and uses the NORMAL handler type.
        instances[17] = new io.quarkus.vertx.http.runtime.BasicRoute();
        ((io.quarkus.vertx.http.runtime.BasicRoute) instances[17]).setPath("/swagger-ui");
        instances[18] = instances[17];
        ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).addRoute(
                (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey89"),
                (java.util.function.Function) instances[18],
                (io.vertx.core.Handler) context.getValue("proxykey86"),
                io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));

        // The wildcard path pairs with the same "proxykey86" handler, so requests below
        // "/swagger-ui" reach it as well as the bare path.
        instances[19] = new io.quarkus.vertx.http.runtime.BasicRoute();
        ((io.quarkus.vertx.http.runtime.BasicRoute) instances[19]).setPath("/swagger-ui/*");
        instances[20] = instances[19];
        ((io.quarkus.vertx.http.runtime.VertxHttpRecorder) instances[0]).addRoute(
                (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey89"),
                (java.util.function.Function) instances[20],
                (io.vertx.core.Handler) context.getValue("proxykey86"),
                io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        // Twenty-one slots cover indices 0 through 20.
        deploy_0(context, new Object[21]);
    }
}
