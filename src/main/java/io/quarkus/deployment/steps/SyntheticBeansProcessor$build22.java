/*
 * Reads the two event loop suppliers that VertxCoreProcessor$eventLoop5 stores under "proxykey20"
 * and "proxykey12". Each is put into a map under its fixed bean key, and the map is handed to the
 * recorder to initialise the supplier beans. That task must run first, or these keys hold nothing
 * it stored.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$build22 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[1] = new HashMap();
        Map m = (Map) objs[1];
        Object bossSupplier = context.getValue("proxykey20");

        // The boss supplier, read from "proxykey20", is stored under this key.
        m.put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", bossSupplier);
        Object mainSupplier = context.getValue("proxykey12");

        // The main supplier, read from "proxykey12", is stored under this key.
        m.put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", mainSupplier);
        objs[2] = m;

        objs[0] = new ArcRecorder();

        Map supplierBeans = (Map) objs[2];

        ArcRecorder recorder = (ArcRecorder) objs[0];
        recorder.initSupplierBeans(supplierBeans);
    }
}
