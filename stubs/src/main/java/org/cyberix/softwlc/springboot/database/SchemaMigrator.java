package org.cyberix.softwlc.springboot.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the schema management library, an outside library that cannot be had.
 * Brings an existing schema from the given version to the current one.
 */
public interface SchemaMigrator {
    void migrateSchema(Connection connection, int fromVersion) throws SQLException;
}
