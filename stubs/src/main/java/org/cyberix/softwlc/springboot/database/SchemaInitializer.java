package org.cyberix.softwlc.springboot.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the schema management library, an outside library that cannot be had.
 * Fills a newly created schema with its starting content.
 */
public interface SchemaInitializer {
    void initializeSchema(Connection connection) throws SQLException;
}
