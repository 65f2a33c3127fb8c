package org.cyberix.softwlc.springboot.typesafe.autoconfigure;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

/**
 * Stand-in for the Typesafe Config helpers library, an outside library that cannot be had.
 * Merges configs in the order they are added, the first one winning, and resolves substitutions,
 * with the environment variables when they are included.
 */
public class ConfigComposite {
    private Config merged = ConfigFactory.empty();
    private boolean includeEnvironment;

    public ConfigComposite addConfig(Config config) {
        merged = merged.withFallback(config);
        return this;
    }

    public ConfigComposite addClasspathResource(String resource) {
        return addConfig(ConfigFactory.parseResources(resource));
    }

    public ConfigComposite includeEnvironment(boolean includeEnvironment) {
        this.includeEnvironment = includeEnvironment;
        return this;
    }

    public Config getConfig() {
        return includeEnvironment ? merged.resolveWith(ConfigFactory.systemEnvironment()) : merged.resolve();
    }
}
