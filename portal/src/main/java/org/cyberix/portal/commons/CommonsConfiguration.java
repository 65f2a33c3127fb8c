/*
 * Spring configuration that wires the portal's persistence and shared services. conversionService
 * merges the servlet context's application config with classpath defaults and the environment, and
 * registers the result as a property source, where the ${database...} placeholders below are
 * looked up. @DependsOn makes the schema manager exist before the pooled DataSource is built. That
 * DataSource feeds the transaction manager, and both feed the jOOQ-backed PortalDatabase, which
 * may be wrapped in a Caffeine layer and is then handed to MediaProcessor. CacheManager is built
 * separately from caffeine.conf.
 */
package org.cyberix.portal.commons;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.apache.commons.lang3.ObjectUtils;
import org.cyberix.portal.cache.CacheManager;
import org.cyberix.portal.commons.converter.MultipartStringConverter;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.impl.caffeine.CacheConfig;
import org.cyberix.portal.database.impl.caffeine.CaffeineDatabaseImpl;
import org.cyberix.portal.database.impl.jooq.JooqConfig;
import org.cyberix.portal.database.impl.jooq.JooqDatabaseImpl;
import org.cyberix.portal.management.content.MediaProcessor;
import org.cyberix.portal.management.content.PortalDatabaseInitializer;
import org.cyberix.portal.management.database.PortalDatabaseMigrator;
import org.cyberix.softwlc.springboot.database.SchemaManager;
import org.cyberix.softwlc.springboot.database.SqlScriptSchemaCreator;
import org.cyberix.softwlc.springboot.database.autoconfigure.JdbcConfiguration;
import org.cyberix.softwlc.springboot.typesafe.ConfigUtils;
import org.cyberix.softwlc.springboot.typesafe.autoconfigure.ConfigComposite;
import org.cyberix.softwlc.springboot.typesafe.autoconfigure.TypesafeConfigConversionService;
import org.cyberix.softwlc.springboot.typesafe.autoconfigure.TypesafePropertySourceRegistrar;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Конфигурация для коммонс модуля
 */
@Configuration
@EnableTransactionManagement(proxyTargetClass = true)
@ComponentScan(basePackages = "org.cyberix.portal")
public class CommonsConfiguration {


    /**
     * Создать ConversionService, который может использоваться для конвертации конфигов из правил в
     * бины.
     *
     * @param servletContext Контекст приложения
     * @param environment Спринг окружение
     * @return Бин {@link ConversionService}
     */
    @Bean
    @Order(Ordered.HIGHEST_PRECEDENCE)
    public ConversionService conversionService(ServletContext servletContext,
            Environment environment)
            throws IOException {

        // Null when the container set no such attribute. The empty config is then used instead, so
        // only the classpath files and the environment contribute.
        Config mainConfig = (Config) servletContext.getAttribute("application.config");

        ConfigComposite configComposite = new ConfigComposite()
                .addConfig(ObjectUtils.defaultIfNull(mainConfig, ConfigFactory.empty()))
                .addClasspathResource("default.conf")
                .addClasspathResource("db-defaults.conf")
                .includeEnvironment(true);

        TypesafePropertySourceRegistrar.registerPropertySource(
                configComposite,
                (ConfigurableEnvironment) environment);

        TypesafeConfigConversionService conversionService = new TypesafeConfigConversionService();
        conversionService.addConverter(new MultipartStringConverter());
        return conversionService;
    }

    /**
     * Создание default схемы в ДБ
     */
    @Bean("schema-management.SchemaManager")
    public SchemaManager schemaManager(
            @Value("${database.user}") String user,
            @Value("${database.password}") String password,
            @Value("${database.jdbc.url}") String jdbcUrl,
            @Value("${database.jdbc.properties}") Config jdbcConfig,
            @Value("${database.migrate}") boolean migrate) {

        // Uses the same database.user, database.password and database.jdbc.url keys that
        // mainDataSource reads, so schema handling and the pool target one database.
        JdbcConfiguration jdbcConfiguration = new JdbcConfiguration(user, password, jdbcUrl);

        jdbcConfiguration.setProperties(ConfigUtils.toProperties(jdbcConfig, true));
        SchemaManager schemaManager = new SchemaManager(jdbcConfiguration);
        PortalDatabaseMigrator portalDatabaseMigrator = new PortalDatabaseMigrator();
        schemaManager.setSchemaCreator(new SqlScriptSchemaCreator("classpath:/main_schema.sql"));
        // A single migrator object acts as both migrator and version provider, so the reported
        // schema version and the migrations applied come from one place.
        schemaManager.setSchemaMigrator(portalDatabaseMigrator);
        schemaManager.setSchemaVersionProvider(portalDatabaseMigrator);
        schemaManager.setSchemaInitializer(new PortalDatabaseInitializer());
        schemaManager.setMigrate(migrate);
        return schemaManager;
    }

    /**
     * Главный датасорс проекта
     */
    @Bean
    @DependsOn("schema-management.SchemaManager")
    public DataSource mainDataSource(@Value("${database}") Config config) {
        // Because of @DependsOn, this runs only after the schema-management bean has been created.
        Config jdbcConfig = config.getConfig("jdbc");
        String driverClass = jdbcConfig.getString("driverClass");
        String jdbcUrl = jdbcConfig.getString("url");
        String user = config.getString("user");
        String password = config.getString("password");

        HikariDataSource pool = new HikariDataSource();
        pool.setDriverClassName(driverClass);
        pool.setJdbcUrl(jdbcUrl);
        pool.setUsername(user);
        pool.setPassword(password);
        Properties jdbcProperties = ConfigUtils.toProperties(jdbcConfig.getConfig("properties"), false);
        pool.setDataSourceProperties(jdbcProperties);

        Config poolConfig = config.getConfig("pool");
        // Hikari's timeout setters take milliseconds, so the durations are converted; for example,
        // connectionTimeout = 30s becomes 30000.
        pool.setConnectionTimeout(poolConfig.getDuration("connectionTimeout", TimeUnit.MILLISECONDS));
        pool.setValidationTimeout(poolConfig.getDuration("validationTimeout", TimeUnit.MILLISECONDS));
        // min is the idle-connection floor Hikari tries to keep, and max caps the total number of
        // open connections.
        pool.setMinimumIdle(poolConfig.getInt("min"));
        pool.setMaximumPoolSize(poolConfig.getInt("max"));
        // The proxy makes connections taken from this DataSource join Spring-managed transactions.
        // The transaction manager and jOOQ both receive this proxy, not the raw pool. Its close
        // method, which Spring calls when the context shuts down, closes the pool.
        return new TransactionAwareDataSourceProxy(pool) {
            public void close() {
                pool.close();
            }
        };
    }

    /**
     * Главный транзишен менеджер проекта
     */
    @Bean
    public PlatformTransactionManager transactionManager(DataSource dataSource) {
        // Receives the proxy returned by mainDataSource, the only DataSource bean defined here.
        // DataSourceTransactionManager binds each transaction's connection to the current thread,
        // and the proxy hands that same connection to code running inside the transaction.
        return new DataSourceTransactionManager(dataSource);
    }

    /**
     * Главный датабейз проекта
     */
    @Bean
    public PortalDatabase mainDatabase(@Value("${database}") Config config,
                                       DataSource dataSource,
                                       PlatformTransactionManager txManager) throws SQLException {
        // toIntExact throws ArithmeticException when a size exceeds Integer.MAX_VALUE bytes. For
        // example, 1M gives 1048576, while 2G (2147483648) fails at startup.
        int writeChunkSize = Math
                .toIntExact(config.getMemorySize("resources.writeChunkSize").toBytes());
        int readChunkSize = Math
                .toIntExact(config.getMemorySize("resources.readChunkSize").toBytes());
        JooqConfig jooqConfig = new JooqConfig(dataSource)
                .setResourceWriteChunkSize(writeChunkSize)
                .setResourceReadChunkSize(readChunkSize)
                .setTransactionManager(txManager);

        JooqDatabaseImpl jooqDatabase = new JooqDatabaseImpl(jooqConfig);
        Config cacheConfig = config.getConfig("cache");
        // When enabled, callers get the Caffeine layer in front of the jOOQ database; otherwise
        // they get the jOOQ database directly. Both are returned as PortalDatabase, so consumers
        // such as MediaProcessor do not depend on which one they receive.
        if (cacheConfig.getBoolean("enabled")) {
            int maxEntries = cacheConfig.getInt("maxEntries");
            // Like the chunk sizes, this must fit in an int, or toIntExact throws.
            int maxResourceBytes = Math.toIntExact(cacheConfig.getBytes("maxResourceBytes"));
            Duration expireTime = cacheConfig.getDuration("expireTime");
            CacheConfig caffeineConfig = new CacheConfig(maxEntries, maxResourceBytes, expireTime);
            return new CaffeineDatabaseImpl(jooqDatabase, caffeineConfig);
        }
        return jooqDatabase;
    }

    /**
     * Главный кеш-менеджер проекта
     */
    @Bean
    public CacheManager getCacheManager() throws IOException {
        // caffeine.conf is parsed on its own, outside the merged application config, so only this
        // file's contents shape the named caches.
        Resource resource = new ClassPathResource("caffeine.conf");
        // The reader is closed when the block exits, including when parsing or CacheManager
        // construction throws.
        try (InputStreamReader reader = new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8)) {
            Config cacheConfig = ConfigFactory.parseReader(reader);
            return new CacheManager(cacheConfig);
        }
    }

    /**
     * Главный медиа процессор проекта
     */
    @Bean
    public MediaProcessor mediaProcessor(PortalDatabase portalDatabase) {
        return new MediaProcessor(portalDatabase);
    }

}
