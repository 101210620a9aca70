/*
 * Calls NettyRecorder.eagerlyInitChannelId on a new recorder; it takes no values from other steps
 * and leaves none for them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.netty.runtime.NettyRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class NettyProcessor$eagerlyInitClass7 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        objs[0] = new NettyRecorder();
        ((NettyRecorder) objs[0]).eagerlyInitChannelId();
    }
}
