/*
 * Builds Caffeine caches from a Typesafe config whose top-level keys are cache names, each with
 * optional maxSize, maxWeight, timeToLive and timeToIdle settings. The constructor builds one
 * cache per key and stores that key's config. getCache returns the prebuilt cache. The overload
 * taking a removal listener builds a new cache from the stored config and replaces the registered
 * one. Entry weights come from one ehcache SizeOf per instance, which tries agent-based, then
 * Unsafe-based, then reflection-based measurement.
 */
package org.cyberix.portal.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalListener;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigMemorySize;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ehcache.sizeof.SizeOf;
import org.ehcache.sizeof.impl.AgentSizeOf;
import org.ehcache.sizeof.impl.ReflectionSizeOf;
import org.ehcache.sizeof.impl.UnsafeSizeOf;
import org.jetbrains.annotations.NotNull;

/**
 * CacheManager - обеспечивает управление кэшем
 * на базе библиотеки Caffeine
 */
public class CacheManager {

    private static final Logger logger = LogManager.getFormatterLogger();

    /**
     * Keyed by top-level config name; the listener overload replaces entries, so a cache fetched
     * earlier may no longer be the registered one.
     */
    private final Map<String, Cache> cacheRegistry = new HashMap<>();
    private final Map<String, Config> configRegistry = new HashMap<>();

    /**
     * Field initializers run before the constructor body, so the measurer exists before the
     * constructor builds any weighted cache.
     */
    private final SizeOf sizeOf = obtainSizeOf();

    /**
     * Конструктор класса
     * @param config конфигурация кэша
     */
    public CacheManager(Config config) {
        Objects.requireNonNull(config, "Caffeine configuration is null");
        // root() yields only top-level keys, and each must be a nested object because getConfig is
        // called on it.
        config.root().forEach((name, conf) -> {
            cacheRegistry.put(name, createCache(config.getConfig(name)));
            configRegistry.put(name, config.getConfig(name));
        });
    }

    /**
     * Получить кэш по имени
     * @param name имя кэша
     * @param <K> key type
     * @param <V> value type
     * @return кэш
     * @throws NullPointerException конфигурация не найдена
     */
    public <K, V> Cache<K, V> getCache(String name) throws NullPointerException {
        return Objects.requireNonNull(cacheRegistry.get(name), "Configuration missing for cache " + name);
    }

    private Cache createCache(Config config) {
        return configureCache(config)
                .build();
    }

    /**
     * Получить кэш по имени
     * @param name имя кэша
     * @param removalListener слушатель выталкивания из кэша
     * @param <K> key type
     * @param <V> value type
     * @return кэш
     */
    public <K, V> Cache<K, V> getCache(String name, RemovalListener<? super K, ? super V> removalListener) {
        Config config = configRegistry.get(name);
        Caffeine<Object, Object> builder = configureCache(config);
        builder.removalListener(removalListener);
        final Cache cache = builder.build();
        // The new cache starts empty and takes the old cache's place under the same name; no
        // entries are carried over from the old cache.
        cacheRegistry.put(name, cache);
        return cache;
    }

    private Caffeine<Object, Object> configureCache(Config config) {
        Caffeine<Object, Object> builder = Caffeine.newBuilder();
        if (config.hasPath("maxSize")) {
            int size = config.getInt("maxSize");
            builder.maximumSize(size);
        }
        if (config.hasPath("maxWeight")) {
            ConfigMemorySize maxWeight = config.getMemorySize("maxWeight");
            // Each entry's weight is the deep byte size of a one-element array wrapping the value;
            // the key is not measured. With maxWeight = 10M, eviction starts once the summed
            // weights pass 10485760 bytes.
            builder.maximumWeight(maxWeight.toBytes())
                    .weigher((key, value) -> (int) sizeOf.deepSizeOf(new Object[] {value}));
        }
        if (config.hasPath("timeToLive")) {
            Duration timeToLive = config.getDuration("timeToLive");
            builder.expireAfterWrite(timeToLive);
        }
        if (config.hasPath("timeToIdle")) {
            Duration timeToIdle = config.getDuration("timeToIdle");
            builder.expireAfterAccess(timeToIdle);
        }
        return builder;
    }

    @NotNull
    private SizeOf obtainSizeOf() {
        SizeOf sizeOf;

        try {
            sizeOf = new AgentSizeOf();
        } catch (Exception e) {
            logger.warn("Failed to obtain AgentSizeOf: " + e.getMessage());
            try {
                sizeOf = new UnsafeSizeOf();
            } catch (Exception e2) {
                logger.warn("Failed to obtain UnsafeSizeOf: " + e2.getMessage());
                sizeOf = new ReflectionSizeOf();
            }
        }
        logger.info("Using " + sizeOf.getClass().getSimpleName());
        return sizeOf;
    }

}
