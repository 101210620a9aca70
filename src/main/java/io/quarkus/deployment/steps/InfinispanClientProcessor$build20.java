package io.quarkus.deployment.steps;

import io.quarkus.infinispan.client.runtime.InfinispanClientProducer;
import io.quarkus.infinispan.client.runtime.InfinispanRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.io.InputStream;
import java.util.Properties;

public class InfinispanClientProcessor$build20 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        try {
            Properties properties = new Properties();
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            try (InputStream stream = cl.getResourceAsStream("META-INF/hotrod-client.properties")) {
                if (stream != null) {
                    properties.load(stream);
                }
            }
            // Replaces the marshaller class name by an instance (ProtoStreamMarshaller by default).
            InfinispanClientProducer.replaceProperties(properties);

            // The application has no META-INF/*.proto files and no SerializationContextInitializer, and
            // no near cache is configured: only the files that the ProtoStream marshaller needs are added.
            InfinispanClientProducer.handleProtoStreamRequirements(properties);
            objs[1] = properties;

            objs[0] = new InfinispanRecorder();
            // The listener hands the properties to InfinispanClientProducer once the bean container
            // exists; ArcProcessor$generateResources23 reads it from proxykey46.
            context.putValue("proxykey46", ((InfinispanRecorder) objs[0]).configureInfinispan((Properties) objs[1]));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
