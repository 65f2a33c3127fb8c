package org.cyberix.softwlc.springboot.typesafe.autoconfigure;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigException;
import com.typesafe.config.ConfigRenderOptions;
import com.typesafe.config.ConfigValue;
import com.typesafe.config.ConfigValueType;

import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertySource;

/**
 * Stand-in for the Typesafe Config helpers library, an outside library that cannot be had.
 * Makes a merged config the first Spring property source: "${a.b}" gives a scalar's value, and an
 * object or list in its JSON form, which TypesafeConfigConversionService turns back into a Config.
 */
public final class TypesafePropertySourceRegistrar {
    public static final String PROPERTY_SOURCE_NAME = "typesafeConfig";

    public static void registerPropertySource(ConfigComposite configComposite, ConfigurableEnvironment environment) {
        environment.getPropertySources().addFirst(new PropertySource<>(PROPERTY_SOURCE_NAME, configComposite.getConfig()) {
            @Override
            public Object getProperty(String name) {
                try {
                    if (!source.hasPath(name)) {
                        return null;
                    }
                } catch (ConfigException.BadPath e) {
                    return null;
                }
                ConfigValue value = source.getValue(name);
                if (value.valueType() == ConfigValueType.OBJECT || value.valueType() == ConfigValueType.LIST) {
                    return value.render(ConfigRenderOptions.concise());
                }
                return String.valueOf(value.unwrapped());
            }
        });
    }

    private TypesafePropertySourceRegistrar() {
    }
}
