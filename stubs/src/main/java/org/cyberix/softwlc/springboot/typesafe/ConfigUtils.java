package org.cyberix.softwlc.springboot.typesafe;

import java.util.Map;
import java.util.Properties;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigValue;

/**
 * Stand-in for the Typesafe Config helpers library, an outside library that cannot be had.
 */
public final class ConfigUtils {

    /**
     * Flattens a config into properties keyed by path, with the unwrapped values as strings.
     *
     * @param resolve whether substitutions are resolved first
     */
    public static Properties toProperties(Config config, boolean resolve) {
        Properties properties = new Properties();
        for (Map.Entry<String, ConfigValue> entry : (resolve ? config.resolve() : config).entrySet()) {
            properties.setProperty(entry.getKey(), String.valueOf(entry.getValue().unwrapped()));
        }
        return properties;
    }

    private ConfigUtils() {
    }
}
