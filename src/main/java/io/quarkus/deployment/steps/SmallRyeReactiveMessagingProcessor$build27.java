/*
 * Sets up six messaging methods and four emitters when the application starts. Each method gets
 * its own mediator configuration: incoming channel, optional outgoing channel, shape, parameter
 * type, production and consumption modes, invoker class, bean id, return type and acknowledgment
 * strategy. The six configurations go into one list, and the recorder registers that list against
 * the bean container read from the startup context. The recorder then configures the emitters by
 * channel name. The objs array is a scratch table of slots, and each value is written there before
 * a later step reads it back. The channels form three chains: job-error to job-error-events,
 * job-status-change to job-status-change-events, and job-success to job-success-events.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.reactivemessaging.runtime.QuarkusMediatorConfiguration;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder;
import io.smallrye.reactive.messaging.MediatorConfiguration.Consumption;
import io.smallrye.reactive.messaging.MediatorConfiguration.Production;
import io.smallrye.reactive.messaging.Shape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment.Strategy;

/**
 * Each deploy call allocates a fresh slot array, so nothing is kept between calls.
 */
public class SmallRyeReactiveMessagingProcessor$build27 implements StartupTask  {

    @Override
    public void deploy(StartupContext context)
    {
        // There are 21 slots because indexes 0 through 20 are each written once below; a shorter
        // array would throw ArrayIndexOutOfBoundsException at the latest by objs[20].
        deploy_0(context, new Object[21]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // Every Class.forName below declares the checked ClassNotFoundException; the catch
        // rethrows whatever is thrown unchanged, so deploy needs no throws clause.
        try {
            // The list is created first but filled only at the end, after all six configurations
            // are complete.
            objs[19] = new ArrayList();

            // First configuration: a subscriber on "job-status-change-events" that returns void.
            // Its parameter array is parked in slot 1, and the configuration in slot 2 and later
            // slot 3.
            objs[2] = new QuarkusMediatorConfiguration();

            Class[] classes = new Class[1];
            objs[1] = classes;
            // With initialize set to true, the class's static initializer runs here, on the thread
            // context class loader; a class that cannot be found ends the whole task through the
            // catch.
            classes[0] = Class.forName("org.kie.kogito.jobs.service.model.ScheduledJob", true, Thread.currentThread().getContextClassLoader());

            Object kafkaPublisher = objs[2];

            ((QuarkusMediatorConfiguration) kafkaPublisher).getIncoming().add("job-status-change-events");

            // Shape, Production, Consumption and Strategy values are resolved from constant names,
            // so a wrong name fails with IllegalArgumentException at startup, not at compile time.
            Object shape = Shape.valueOf("SUBSCRIBER");
            ((QuarkusMediatorConfiguration) kafkaPublisher).setShape((Shape) shape);

            // The one-element array describes a method that takes a single payload of the loaded
            // type, which matches the PAYLOAD consumption set below.
            Object parameterTypes = objs[1];
            ((QuarkusMediatorConfiguration) kafkaPublisher).setParameterTypes((Class[]) parameterTypes);

            // NONE production, SUBSCRIBER shape and a void return type together describe a method
            // that only consumes.
            Object production = Production.valueOf("NONE");
            ((QuarkusMediatorConfiguration) kafkaPublisher).setProduction((Production) production);

            ((QuarkusMediatorConfiguration) kafkaPublisher).setMethodName("jobStatusChangeKafkaPublisher");

            Object consumption = Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) kafkaPublisher).setConsumption((Consumption) consumption);

            ((QuarkusMediatorConfiguration) kafkaPublisher).setUseBuilderTypes(false);

            ((QuarkusMediatorConfiguration) kafkaPublisher).setInvokerClass((Class) Class.forName("org.kie.kogito.jobs.service.stream.KafkaJobStreams_SmallryeMessagingInvoker_jobStatusChangeKafkaPublisher_b27ac488ba28c1680ee638686696146edbc2c858", true, Thread.currentThread().getContextClassLoader()));

            ((QuarkusMediatorConfiguration) kafkaPublisher).setBeanId("a9ddeb088941fd99fb7ef1dd29197f81590b29c7");

            ((QuarkusMediatorConfiguration) kafkaPublisher).setReturnType(void.class);

            // PRE_PROCESSING acknowledges each message before the method runs, so a failure inside
            // the method does not hold back the acknowledgment.
            Object acknowledgment = Strategy.valueOf("PRE_PROCESSING");
            ((QuarkusMediatorConfiguration) kafkaPublisher).setAcknowledgment((Strategy) acknowledgment);

            // The collection step reads slot 3; slot 2 is not read again after this.
            objs[3] = kafkaPublisher;

            // Second configuration: a processor that reads "job-error" and writes
            // "job-error-events". The fifth configuration subscribes to that output, so each error
            // response passes through both methods.
            objs[5] = new QuarkusMediatorConfiguration();

            Class[] errorBroadcastClasses = new Class[1];
            objs[4] = errorBroadcastClasses;
            // Loading the same name with the same loader yields the same Class object, so the
            // repeated lookups of this type agree.
            errorBroadcastClasses[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true, Thread.currentThread().getContextClassLoader());

            Object errorBroadcast = objs[5];

            ((QuarkusMediatorConfiguration) errorBroadcast).getIncoming().add("job-error");
            ((QuarkusMediatorConfiguration) errorBroadcast).setOutgoing("job-error-events");

            // PROCESSOR with INDIVIDUAL_PAYLOAD yields one output payload per input payload; the
            // return type set below is the type it sends on.
            Object errorBroadcastShape = Shape.valueOf("PROCESSOR");
            ((QuarkusMediatorConfiguration) errorBroadcast).setShape((Shape) errorBroadcastShape);

            Object errorBroadcastParameterTypes = objs[4];
            ((QuarkusMediatorConfiguration) errorBroadcast).setParameterTypes((Class[]) errorBroadcastParameterTypes);

            Object errorBroadcastProduction = Production.valueOf("INDIVIDUAL_PAYLOAD");
            ((QuarkusMediatorConfiguration) errorBroadcast).setProduction((Production) errorBroadcastProduction);

            ((QuarkusMediatorConfiguration) errorBroadcast).setMethodName("jobErrorBroadcast");

            Object errorBroadcastConsumption = Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) errorBroadcast).setConsumption((Consumption) errorBroadcastConsumption);

            ((QuarkusMediatorConfiguration) errorBroadcast).setUseBuilderTypes(false);

            ((QuarkusMediatorConfiguration) errorBroadcast).setInvokerClass((Class) Class.forName("org.kie.kogito.jobs.service.stream.JobStreams_SmallryeMessagingInvoker_jobErrorBroadcast_ebb3ddf4caf6af184855657893eb5bc6f6099bc1", true, Thread.currentThread().getContextClassLoader()));

            ((QuarkusMediatorConfiguration) errorBroadcast).setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");

            ((QuarkusMediatorConfiguration) errorBroadcast).setReturnType(Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true, Thread.currentThread().getContextClassLoader()));

            // The three processors all acknowledge before processing, unlike the two subscribers
            // at the end, which use POST_PROCESSING.
            Object errorBroadcastAcknowledgment = Strategy.valueOf("PRE_PROCESSING");
            ((QuarkusMediatorConfiguration) errorBroadcast).setAcknowledgment((Strategy) errorBroadcastAcknowledgment);

            // The collection step reads slot 6.
            objs[6] = errorBroadcast;

            // Third configuration: a processor from "job-status-change" to
            // "job-status-change-events", whose output the first configuration consumes. Only this
            // one and the fourth are given a broadcast value.
            objs[8] = new QuarkusMediatorConfiguration();

            Class[] statusBroadcastClasses = new Class[1];
            objs[7] = statusBroadcastClasses;
            statusBroadcastClasses[0] = Class.forName("org.kie.kogito.jobs.service.model.ScheduledJob", true, Thread.currentThread().getContextClassLoader());

            // The bean id set below is the same string as the second and fourth configurations
            // use, so all three name the same bean.
            Object statusBroadcast = objs[8];

            ((QuarkusMediatorConfiguration) statusBroadcast).setBroadcastValue(0);
            ((QuarkusMediatorConfiguration) statusBroadcast).getIncoming().add("job-status-change");
            ((QuarkusMediatorConfiguration) statusBroadcast).setOutgoing("job-status-change-events");

            Object statusBroadcastShape = Shape.valueOf("PROCESSOR");
            ((QuarkusMediatorConfiguration) statusBroadcast).setShape((Shape) statusBroadcastShape);

            Object statusBroadcastParameterTypes = objs[7];
            ((QuarkusMediatorConfiguration) statusBroadcast).setParameterTypes((Class[]) statusBroadcastParameterTypes);

            Object statusBroadcastProduction = Production.valueOf("INDIVIDUAL_PAYLOAD");
            ((QuarkusMediatorConfiguration) statusBroadcast).setProduction((Production) statusBroadcastProduction);

            ((QuarkusMediatorConfiguration) statusBroadcast).setMethodName("jobStatusChangeBroadcast");

            Object statusBroadcastConsumption = Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) statusBroadcast).setConsumption((Consumption) statusBroadcastConsumption);

            ((QuarkusMediatorConfiguration) statusBroadcast).setUseBuilderTypes(false);

            ((QuarkusMediatorConfiguration) statusBroadcast).setInvokerClass((Class) Class.forName("org.kie.kogito.jobs.service.stream.JobStreams_SmallryeMessagingInvoker_jobStatusChangeBroadcast_cb3e4caac6665eefb582f3f8d14364762f255a17", true, Thread.currentThread().getContextClassLoader()));

            ((QuarkusMediatorConfiguration) statusBroadcast).setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");

            ((QuarkusMediatorConfiguration) statusBroadcast).setReturnType(Class.forName("org.kie.kogito.jobs.service.model.ScheduledJob", true, Thread.currentThread().getContextClassLoader()));

            Object statusBroadcastAcknowledgment = Strategy.valueOf("PRE_PROCESSING");
            ((QuarkusMediatorConfiguration) statusBroadcast).setAcknowledgment((Strategy) statusBroadcastAcknowledgment);

            // The collection step reads slot 9.
            objs[9] = statusBroadcast;

            // Fourth configuration: a processor from "job-success" to "job-success-events", whose
            // output the sixth configuration consumes.
            objs[11] = new QuarkusMediatorConfiguration();

            Class[] successBroadcastClasses = new Class[1];
            objs[10] = successBroadcastClasses;
            successBroadcastClasses[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true, Thread.currentThread().getContextClassLoader());

            Object successBroadcast = objs[11];

            ((QuarkusMediatorConfiguration) successBroadcast).setBroadcastValue(0);
            ((QuarkusMediatorConfiguration) successBroadcast).getIncoming().add("job-success");
            ((QuarkusMediatorConfiguration) successBroadcast).setOutgoing("job-success-events");

            Object successBroadcastShape = Shape.valueOf("PROCESSOR");
            ((QuarkusMediatorConfiguration) successBroadcast).setShape((Shape) successBroadcastShape);

            Object successBroadcastParameterTypes = objs[10];
            ((QuarkusMediatorConfiguration) successBroadcast).setParameterTypes((Class[]) successBroadcastParameterTypes);

            Object successBroadcastProduction = Production.valueOf("INDIVIDUAL_PAYLOAD");
            ((QuarkusMediatorConfiguration) successBroadcast).setProduction((Production) successBroadcastProduction);

            ((QuarkusMediatorConfiguration) successBroadcast).setMethodName("jobSuccessBroadcast");

            Object successBroadcastConsumption = Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) successBroadcast).setConsumption((Consumption) successBroadcastConsumption);

            ((QuarkusMediatorConfiguration) successBroadcast).setUseBuilderTypes(false);

            ((QuarkusMediatorConfiguration) successBroadcast).setInvokerClass((Class) Class.forName("org.kie.kogito.jobs.service.stream.JobStreams_SmallryeMessagingInvoker_jobSuccessBroadcast_113eeb1565107a02d9675b0171e3690d273e3b9a", true, Thread.currentThread().getContextClassLoader()));

            ((QuarkusMediatorConfiguration) successBroadcast).setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");

            ((QuarkusMediatorConfiguration) successBroadcast).setReturnType(Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true, Thread.currentThread().getContextClassLoader()));

            Object successBroadcastAcknowledgment = Strategy.valueOf("PRE_PROCESSING");
            ((QuarkusMediatorConfiguration) successBroadcast).setAcknowledgment((Strategy) successBroadcastAcknowledgment);

            // The collection step reads slot 12.
            objs[12] = successBroadcast;

            // Fifth configuration: a subscriber on "job-error-events" that returns a
            // CompletionStage and shares its bean id with the sixth.
            objs[14] = new QuarkusMediatorConfiguration();

            Class[] errorProcessorClasses = new Class[1];
            objs[13] = errorProcessorClasses;
            errorProcessorClasses[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true, Thread.currentThread().getContextClassLoader());

            Object errorProcessor = objs[14];

            ((QuarkusMediatorConfiguration) errorProcessor).getIncoming().add("job-error-events");

            Object errorProcessorShape = Shape.valueOf("SUBSCRIBER");
            ((QuarkusMediatorConfiguration) errorProcessor).setShape((Shape) errorProcessorShape);

            Object errorProcessorParameterTypes = objs[13];
            ((QuarkusMediatorConfiguration) errorProcessor).setParameterTypes((Class[]) errorProcessorParameterTypes);

            Object errorProcessorProduction = Production.valueOf("NONE");
            ((QuarkusMediatorConfiguration) errorProcessor).setProduction((Production) errorProcessorProduction);

            ((QuarkusMediatorConfiguration) errorProcessor).setMethodName("jobErrorProcessor");

            Object errorProcessorConsumption = Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) errorProcessor).setConsumption((Consumption) errorProcessorConsumption);

            ((QuarkusMediatorConfiguration) errorProcessor).setUseBuilderTypes(false);

            ((QuarkusMediatorConfiguration) errorProcessor).setInvokerClass((Class) Class.forName("org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler_SmallryeMessagingInvoker_jobErrorProcessor_5a337dcf726d8c5c9cf06a120e1adab2340d7668", true, Thread.currentThread().getContextClassLoader()));

            ((QuarkusMediatorConfiguration) errorProcessor).setBeanId("ce21eb57e840adc8b89eeddeb337230f9b82353f");

            ((QuarkusMediatorConfiguration) errorProcessor).setReturnType(Class.forName("java.util.concurrent.CompletionStage", true, Thread.currentThread().getContextClassLoader()));

            // POST_PROCESSING acknowledges only after the method's processing finishes, rather
            // than on arrival as the processors above do.
            Object errorProcessorAcknowledgment = Strategy.valueOf("POST_PROCESSING");
            ((QuarkusMediatorConfiguration) errorProcessor).setAcknowledgment((Strategy) errorProcessorAcknowledgment);

            // The collection step reads slot 15.
            objs[15] = errorProcessor;

            // Sixth configuration: the same as the fifth but for "job-success-events" and the
            // jobSuccessProcessor method.
            objs[17] = new QuarkusMediatorConfiguration();

            Class[] successProcessorClasses = new Class[1];
            objs[16] = successProcessorClasses;
            successProcessorClasses[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true, Thread.currentThread().getContextClassLoader());

            Object successProcessor = objs[17];

            ((QuarkusMediatorConfiguration) successProcessor).getIncoming().add("job-success-events");

            Object successProcessorShape = Shape.valueOf("SUBSCRIBER");
            ((QuarkusMediatorConfiguration) successProcessor).setShape((Shape) successProcessorShape);

            Object successProcessorParameterTypes = objs[16];
            ((QuarkusMediatorConfiguration) successProcessor).setParameterTypes((Class[]) successProcessorParameterTypes);

            Object successProcessorProduction = Production.valueOf("NONE");
            ((QuarkusMediatorConfiguration) successProcessor).setProduction((Production) successProcessorProduction);

            ((QuarkusMediatorConfiguration) successProcessor).setMethodName("jobSuccessProcessor");

            Object successProcessorConsumption = Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) successProcessor).setConsumption((Consumption) successProcessorConsumption);

            ((QuarkusMediatorConfiguration) successProcessor).setUseBuilderTypes(false);

            ((QuarkusMediatorConfiguration) successProcessor).setInvokerClass((Class) Class.forName("org.kie.kogito.jobs.service.scheduler.impl.VertxJobScheduler_SmallryeMessagingInvoker_jobSuccessProcessor_354c957228210723dae57c7f3a2237fee1999d6b", true, Thread.currentThread().getContextClassLoader()));

            ((QuarkusMediatorConfiguration) successProcessor).setBeanId("ce21eb57e840adc8b89eeddeb337230f9b82353f");

            ((QuarkusMediatorConfiguration) successProcessor).setReturnType(Class.forName("java.util.concurrent.CompletionStage", true, Thread.currentThread().getContextClassLoader()));

            Object successProcessorAcknowledgment = Strategy.valueOf("POST_PROCESSING");
            ((QuarkusMediatorConfiguration) successProcessor).setAcknowledgment((Strategy) successProcessorAcknowledgment);

            // The collection step reads slot 18.
            objs[18] = successProcessor;

            // The order of the adds fixes the list order: status publisher, error broadcast,
            // status broadcast, success broadcast, error processor, success processor.
            Collection collection = (Collection) objs[19];
            collection.add(objs[3]);
            collection.add(objs[6]);
            collection.add(objs[9]);
            collection.add(objs[12]);
            collection.add(objs[15]);
            collection.add(objs[18]);

            // The same list object goes into slot 20. The cast to List below works because slot 19
            // holds an ArrayList.
            objs[20] = collection;

            // A new recorder instance is created here; it is used for the registration and for all
            // four emitter setups.
            objs[0] = new SmallRyeReactiveMessagingRecorder();

            List mediators = (List) objs[20];

            // The bean container is read from the context under "proxykey49"; a value of another
            // type there fails with ClassCastException.
            BeanContainer beanContainer = (BeanContainer) context.getValue("proxykey49");

            SmallRyeReactiveMessagingRecorder recorder = (SmallRyeReactiveMessagingRecorder) objs[0];
            // Mediators are registered before any emitter is configured, so the emitter calls
            // below run after registration.
            recorder.registerMediators(mediators, beanContainer);

            BeanContainer statusEventsContainer = (BeanContainer) context.getValue("proxykey49");
            // This emitter name is not one of the channel names in the six configurations. The
            // other three emitter names equal the incoming channels of the second, third and
            // fourth configurations.
            String statusEventsName = "kogito-job-service-job-status-events";
            // All four emitters use BUFFER with 10000 and pass the same default of 127. LATEST would
            // drop every status change sent while the Kafka sink is busy with the one before.
            String statusEventsStrategy = "BUFFER";
            Integer bufferSize = 10000;
            Integer defaultBufferSize = 127;
            // Each emitter call reads the container again under the same key, so all four receive
            // the same container object.
            recorder.configureEmitter(statusEventsContainer, statusEventsName, statusEventsStrategy, bufferSize, defaultBufferSize);

            BeanContainer jobErrorContainer = (BeanContainer) context.getValue("proxykey49");
            String jobErrorName = "job-error";
            String jobErrorStrategy = "BUFFER";
            Integer jobErrorBufferSize = 10000;
            Integer jobErrorDefaultBufferSize = 127;
            // Feeds "job-error", the incoming channel of the error broadcast processor.
            recorder.configureEmitter(jobErrorContainer, jobErrorName, jobErrorStrategy, jobErrorBufferSize, jobErrorDefaultBufferSize);

            BeanContainer statusChangeContainer = (BeanContainer) context.getValue("proxykey49");
            String statusChangeName = "job-status-change";
            String statusChangeStrategy = "BUFFER";
            Integer statusChangeBufferSize = 10000;
            Integer statusChangeDefaultBufferSize = 127;
            // Feeds "job-status-change", the incoming channel of the status broadcast processor.
            recorder.configureEmitter(statusChangeContainer, statusChangeName, statusChangeStrategy, statusChangeBufferSize, statusChangeDefaultBufferSize);

            BeanContainer jobSuccessContainer = (BeanContainer) context.getValue("proxykey49");
            String jobSuccessName = "job-success";
            String jobSuccessStrategy = "BUFFER";
            Integer jobSuccessBufferSize = 10000;
            Integer jobSuccessDefaultBufferSize = 127;
            // Feeds "job-success", the incoming channel of the success broadcast processor.
            recorder.configureEmitter(jobSuccessContainer, jobSuccessName, jobSuccessStrategy, jobSuccessBufferSize, jobSuccessDefaultBufferSize);
        } catch (Throwable t) {
            // sneakyThrow never returns; its RuntimeException return type lets the throw statement
            // compile, and t itself is what is thrown.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T { throw (T) t; }
}
