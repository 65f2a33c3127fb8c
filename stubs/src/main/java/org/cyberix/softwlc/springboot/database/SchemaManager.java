/*
 * On bean start, one connection asks the version provider for the stored version; null runs the
 * creator then the initializer, otherwise the migrator runs only after setMigrate(true). Every
 * collaborator must be set first.
 */
package org.cyberix.softwlc.springboot.database;

import java.sql.Connection;

import org.cyberix.softwlc.springboot.database.autoconfigure.JdbcConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * Stand-in for the schema management library, an outside library that cannot be had.
 * When its bean is initialised, it creates the schema on an empty database and fills it with its
 * starting content; an existing schema is migrated when migration is on.
 */
public class SchemaManager implements InitializingBean {
    private static final Logger logger = LoggerFactory.getLogger(SchemaManager.class);

    private final JdbcConfiguration jdbcConfiguration;
    private SchemaCreator schemaCreator;
    private SchemaMigrator schemaMigrator;
    private SchemaVersionProvider schemaVersionProvider;
    private SchemaInitializer schemaInitializer;
    private boolean migrate;

    public SchemaManager(JdbcConfiguration jdbcConfiguration) {
        this.jdbcConfiguration = jdbcConfiguration;
    }

    public void setSchemaCreator(SchemaCreator schemaCreator) {
        this.schemaCreator = schemaCreator;
    }

    public void setSchemaMigrator(SchemaMigrator schemaMigrator) {
        this.schemaMigrator = schemaMigrator;
    }

    public void setSchemaVersionProvider(SchemaVersionProvider schemaVersionProvider) {
        this.schemaVersionProvider = schemaVersionProvider;
    }

    public void setSchemaInitializer(SchemaInitializer schemaInitializer) {
        this.schemaInitializer = schemaInitializer;
    }

    public void setMigrate(boolean migrate) {
        this.migrate = migrate;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        try (Connection connection = jdbcConfiguration.getConnection()) {
            Integer version = schemaVersionProvider.getSchemaVersion(connection);
            if (version == null) {
                logger.info("Creating the schema on an empty database");
                schemaCreator.createSchema(connection);
                schemaInitializer.initializeSchema(connection);
            } else if (migrate) {
                logger.info("Migrating the schema from version {}", version);
                schemaMigrator.migrateSchema(connection, version);
            }
        }
    }
}
