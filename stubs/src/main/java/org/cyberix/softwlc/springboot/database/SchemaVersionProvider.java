package org.cyberix.softwlc.springboot.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the schema management library, an outside library that cannot be had.
 * Tells the version of the schema a database holds.
 */
public interface SchemaVersionProvider {
    /**
     * @return the stored schema version, or null when the database holds no schema yet
     */
    Integer getSchemaVersion(Connection connection) throws SQLException;
}
