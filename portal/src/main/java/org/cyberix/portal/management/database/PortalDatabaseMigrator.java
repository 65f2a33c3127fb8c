package org.cyberix.portal.management.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.cyberix.softwlc.springboot.database.SchemaMigrator;
import org.cyberix.softwlc.springboot.database.SchemaVersionProvider;

/**
 * Keeps the portal schema's version in the schema_version table and brings an older schema up to
 * the current version.
 */
public class PortalDatabaseMigrator implements SchemaMigrator, SchemaVersionProvider {
    /**
     * The version main_schema.sql creates.
     */
    public static final int CURRENT_VERSION = 1;

    @Override
    public Integer getSchemaVersion(Connection connection) throws SQLException {
        try (ResultSet tables = connection.getMetaData().getTables(connection.getCatalog(), null, "schema_version", null)) {
            if (!tables.next()) {
                return null;
            }
        }
        try (PreparedStatement statement = connection.prepareStatement("SELECT MAX(version) FROM schema_version");
             ResultSet resultSet = statement.executeQuery()) {
            resultSet.next();
            return resultSet.getInt(1);
        }
    }

    /**
     * Version 1 is the first schema, so there are no steps yet: only the stored version is raised.
     */
    @Override
    public void migrateSchema(Connection connection, int fromVersion) throws SQLException {
        if (fromVersion < CURRENT_VERSION) {
            try (PreparedStatement statement = connection.prepareStatement("UPDATE schema_version SET version = ?")) {
                statement.setInt(1, CURRENT_VERSION);
                statement.executeUpdate();
            }
        }
    }
}
