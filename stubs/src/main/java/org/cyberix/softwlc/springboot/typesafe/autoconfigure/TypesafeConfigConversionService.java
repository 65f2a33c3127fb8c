package org.cyberix.softwlc.springboot.typesafe.autoconfigure;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import org.springframework.core.convert.support.DefaultConversionService;

/**
 * Stand-in for the Typesafe Config helpers library, an outside library that cannot be had.
 * The default conversions plus the config text that TypesafePropertySourceRegistrar gives into a
 * Config.
 */
public class TypesafeConfigConversionService extends DefaultConversionService {
    public TypesafeConfigConversionService() {
        addConverter(String.class, Config.class, ConfigFactory::parseString);
    }
}
