/*
 * StubServers: a small launcher, for local runs and for the tests, of the real servers this service
 * talks to. It is not part of the service. It starts, on localhost:
 *   - a ZooKeeper server and a Kafka broker, from the org.apache.kafka:kafka_2.12 package (ports 2181, 9092);
 *   - an Infinispan Hot Rod server, from org.infinispan:infinispan-server-hotrod (port 11222), with the
 *     local caches "jobs" and "___protobuf_metadata" (the Quarkus Infinispan client registers its .proto
 *     files in the latter when it starts, as on a real Infinispan server).
 * Kafka 2.4 needs the ZooKeeper 3.5.x it declares (the 3.4 client cannot connect on Java 14+).
 * Ports can be changed with -Dstubs.zookeeper.port, -Dstubs.kafka.port and -Dstubs.hotrod.port.
 * Data lives in fresh temporary directories; a shutdown hook stops the servers and deletes them.
 */
package org.kie.kogito.jobs.service.stubs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.Properties;
import java.util.stream.Stream;

import kafka.metrics.KafkaMetricsReporter;
import kafka.server.KafkaConfig;
import kafka.server.KafkaServer;
import org.apache.kafka.common.utils.Time;
import org.apache.zookeeper.server.NIOServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.configuration.global.GlobalConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.server.hotrod.HotRodServer;
import org.infinispan.server.hotrod.configuration.HotRodServerConfigurationBuilder;
import scala.Option;
import scala.collection.JavaConverters;

public final class StubServers {

    public static final int ZOOKEEPER_PORT = Integer.getInteger("stubs.zookeeper.port", 2181);
    public static final int KAFKA_PORT = Integer.getInteger("stubs.kafka.port", 9092);
    public static final int HOTROD_PORT = Integer.getInteger("stubs.hotrod.port", 11222);

    /** What to undo, most recent first: servers to stop and temp dirs to delete. */
    private static final Deque<AutoCloseable> running = new ArrayDeque<>();
    private static boolean started;
    private static boolean hooked;

    public static synchronized void start() {
        if (started) {
            return;
        }
        if (!hooked) {
            Runtime.getRuntime().addShutdownHook(new Thread(StubServers::stop, "stub-servers-stop"));
            hooked = true;
        }
        try {
            File zkDir = tempDir("stub-zookeeper").toFile();
            ZooKeeperServer zookeeper = new ZooKeeperServer(zkDir, zkDir, 500);
            NIOServerCnxnFactory zookeeperFactory = new NIOServerCnxnFactory();
            zookeeperFactory.configure(new InetSocketAddress("localhost", ZOOKEEPER_PORT), 100);
            zookeeperFactory.startup(zookeeper);
            running.push(() -> {
                zookeeperFactory.shutdown();
                zookeeper.shutdown();
            });

            Properties props = new Properties();
            props.put("broker.id", "0");
            props.put("zookeeper.connect", "localhost:" + ZOOKEEPER_PORT);
            props.put("listeners", "PLAINTEXT://localhost:" + KAFKA_PORT);
            props.put("log.dirs", tempDir("stub-kafka").toString());
            props.put("offsets.topic.replication.factor", "1");
            props.put("offsets.topic.num.partitions", "1");
            props.put("transaction.state.log.replication.factor", "1");
            props.put("transaction.state.log.min.isr", "1");
            props.put("group.initial.rebalance.delay.ms", "0");
            props.put("auto.create.topics.enable", "true");
            KafkaServer kafka = new KafkaServer(new KafkaConfig(props), Time.SYSTEM, Option.<String>apply(null),
                    JavaConverters.asScalaBuffer(new ArrayList<KafkaMetricsReporter>()));
            kafka.startup();
            running.push(() -> {
                kafka.shutdown();
                kafka.awaitShutdown();
            });

            DefaultCacheManager cacheManager =
                    new DefaultCacheManager(new GlobalConfigurationBuilder().nonClusteredDefault().build());
            running.push(cacheManager::stop);
            cacheManager.defineConfiguration("jobs", new ConfigurationBuilder().build());
            cacheManager.defineConfiguration("___protobuf_metadata", new ConfigurationBuilder().build());
            HotRodServer hotRod = new HotRodServer();
            hotRod.start(new HotRodServerConfigurationBuilder().host("localhost").port(HOTROD_PORT).build(), cacheManager);
            running.push(hotRod::stop);
            started = true;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("could not start the stub servers", e);
        }
    }

    public static synchronized void stop() {
        while (!running.isEmpty()) {
            try {
                running.pop().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        started = false;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub servers ready");
        Thread.currentThread().join();
    }

    private static Path tempDir(String prefix) throws IOException {
        Path dir = Files.createTempDirectory(prefix);
        running.push(() -> {
            try (Stream<Path> paths = Files.walk(dir)) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        });
        return dir;
    }
}
