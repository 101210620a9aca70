package io.quarkus.runner;

import io.quarkus.runtime.Application;

public class GeneratedMain {

    public static void main(String... args) {
        Application app = new ApplicationImpl();
        // Starts, waits for the shutdown hook (SIGTERM/SIGINT), then stops.
        app.run(args);
    }
}
