/*
 * Wires RESTEasy injection to the bean container. It builds a list holding one
 * ClientProxyUnwrapper and passes it to ResteasyInjectorFactoryRecorder.setup, together with the
 * BeanContainer an earlier step stored under proxykey49, then stores the result under proxykey53.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.arc.runtime.ClientProxyUnwrapper;
import io.quarkus.resteasy.common.runtime.ResteasyInjectorFactoryRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

public class ResteasyCommonProcessor$setupResteasyInjection25 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        // Slot 0 holds the recorder and slot 1 the unwrapper list.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        List unwrappers = new ArrayList();
        unwrappers.add(new ClientProxyUnwrapper());
        objs[1] = unwrappers;

        objs[0] = new ResteasyInjectorFactoryRecorder();
        // Sets QuarkusInjectorFactory.CONTAINER and PROXY_UNWRAPPER, which staticInit29's
        // deployment.start() relies on. Nobody reads proxykey53.
        context.putValue("proxykey53", ((ResteasyInjectorFactoryRecorder) objs[0]).setup(
                (BeanContainer) context.getValue("proxykey49"), (List) objs[1]));
    }
}
