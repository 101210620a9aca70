/*
 * Turns the fixed banner text and the banner runtime config into a banner supplier, and stores the
 * supplier under proxykey16 for the logging setup.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BannerRecorder;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class BannerProcessor$recordBanner15 implements StartupTask  {

    // default_banner.txt of quarkus-core-deployment 1.3.0.Final (no final newline there) + "\n".
    private static final String BANNER_TEXT = "__  ____  __  _____   ___  __ ____  ______ \n"
            + " --/ __ \\/ / / / _ | / _ \\/ //_/ / / / __/ \n"
            + " -/ /_/ / /_/ / __ |/ , _/ ,< / /_/ /\\ \\   \n"
            + "--\\___\\_\\____/_/ |_/_/|_/_/|_|\\____/___/   "
            + "\n";

    @Override
    public void deploy(StartupContext context)
    {
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objs)
    {
        // The config object comes from the generated Config class, so runtime configuration has to
        // be loaded by now.
        objs[1] = Config.BannerRuntimeConfig_2;

        // The supplier is stored, not printed, so whether the banner shows depends on the config
        // when the logging step uses it.
        objs[0] = new BannerRecorder();
        // LoggingResourceProcessor$setupLoggingRuntimeInit19 prints the banner read from proxykey16.
        context.putValue("proxykey16", ((BannerRecorder) objs[0]).provideBannerSupplier(BANNER_TEXT,
                (BannerRuntimeConfig) objs[1]));
    }
}
