package io.quarkus.runtime.generated;

import io.quarkus.infinispan.client.runtime.InfinispanClientRuntimeConfig;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.ProfileManager;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;
import org.eclipse.microprofile.config.spi.ConfigSourceProvider;

public final class Config {

    public static volatile Config INSTANCE;

    // The RUN_TIME config roots, null until readConfig; the steps cast them.
    public static Object HttpConfiguration_2;
    public static Object ThreadPoolConfig_2;
    public static Object VertxConfiguration_2;
    public static Object ShutdownConfig_2;
    public static Object LogConfig_2;
    public static Object BannerRuntimeConfig_2;
    public static Object InfinispanClientRuntimeConfig_2;

    static {
        ProfileManager.setRuntimeDefaultProfile("prod");
        // Static init already reads config (@ConfigProperty injection in the RM and Infinispan steps).
        install(ConfigUtils.configBuilder(true).build());
    }

    private Config() {
    }

    public static void ensureInitialized() {
    }

    public static Config createBootstrapConfig() {
        INSTANCE = new Config();
        INSTANCE.readBootstrapConfig();
        return INSTANCE;
    }

    public void readBootstrapConfig() {
        // There are no BOOTSTRAP config roots.
    }

    public void readConfig(List<ConfigSourceProvider> providers) {
        SmallRyeConfigBuilder builder = ConfigUtils.configBuilder(true);
        ConfigUtils.addSourceProviders(builder, providers);
        SmallRyeConfig config = (SmallRyeConfig) builder.build();
        // ConfigInstantiator converts through ConfigProvider.getConfig(), so install first.
        install(config);

        HttpConfiguration http = new HttpConfiguration();
        ConfigInstantiator.handleObject(http);
        HttpConfiguration_2 = http;

        ThreadPoolConfig threadPool = new ThreadPoolConfig();
        ConfigInstantiator.handleObject(threadPool);
        ThreadPoolConfig_2 = threadPool;

        VertxConfiguration vertx = new VertxConfiguration();
        ConfigInstantiator.handleObject(vertx);
        // ConfigInstantiator reads this field from "use-async-d-ns"; the documented key wins.
        config.getOptionalValue("quarkus.vertx.use-async-dns", Boolean.class).ifPresent(v -> vertx.useAsyncDNS = v);
        VertxConfiguration_2 = vertx;

        ShutdownConfig shutdown = new ShutdownConfig();
        ConfigInstantiator.handleObject(shutdown);
        ShutdownConfig_2 = shutdown;

        // Map-valued items (categories, filters, handlers) stay empty: ConfigInstantiator cannot fill maps.
        LogConfig log = new LogConfig();
        ConfigInstantiator.handleObject(log);
        LogConfig_2 = log;

        // The public handleObject derives the prefix from the class name ("quarkus.banner-runtime",
        // "quarkus.infinispan-client-runtime"); give the real root prefixes instead.
        BannerRuntimeConfig banner = new BannerRuntimeConfig();
        handleObject("quarkus.banner", banner, config);
        BannerRuntimeConfig_2 = banner;

        InfinispanClientRuntimeConfig infinispan = new InfinispanClientRuntimeConfig();
        handleObject("quarkus.infinispan-client", infinispan, config);
        InfinispanClientRuntimeConfig_2 = infinispan;
    }

    private static void handleObject(String prefix, Object root, SmallRyeConfig config) {
        try {
            Method m = ConfigInstantiator.class.getDeclaredMethod("handleObject", String.class, Object.class,
                    SmallRyeConfig.class);
            m.setAccessible(true);
            m.invoke(null, prefix, root, config);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void install(SmallRyeConfig config) {
        QuarkusConfigFactory.setConfig(config);
        ConfigProviderResolver resolver = ConfigProviderResolver.instance();
        // Drop the config cached for this class loader, so the next lookup gets the new one.
        try {
            resolver.releaseConfig(resolver.getConfig());
        } catch (IllegalStateException ignored) {
        }
    }
}
