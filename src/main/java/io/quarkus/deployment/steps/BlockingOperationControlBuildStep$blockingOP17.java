/*
 * Builds a one-element list of blocking-operation detectors and passes it to
 * BlockingOperationRecorder.control.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

public class BlockingOperationControlBuildStep$blockingOP17 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // The Vert.x detector from VertxCoreProcessor$ioThreadDetector1 is the only one.
        List detectors = new ArrayList();
        // Reads proxykey25, so the Vert.x detector step must already have stored it.
        detectors.add(context.getValue("proxykey25"));
        objs[1] = detectors;

        // The recorder is created after the list; control receives the finished list.
        objs[0] = new BlockingOperationRecorder();
        ((BlockingOperationRecorder) objs[0]).control((List) objs[1]);
    }
}
